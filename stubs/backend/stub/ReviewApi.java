/*
 * STAND-IN (part of the exam backend stand-in, see Backend) for analysis and comments: parsing,
 * assessQuestion, queryQuestionAssessList, pointPraise, qst/info.
 * Registered by Backend.start(); its endpoints are added by the helper that owns this area.
 */
package stub;

final class ReviewApi {
    private ReviewApi() {}

    static void register() {
    }
}
