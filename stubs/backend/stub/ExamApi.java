/*
 * STAND-IN (part of the exam backend stand-in, see Backend) for practice and papers: getRandomPaperByCatalog,
 * toPaperQuestion, addpaper, addpaper/nologin (grading), viewreport, favoriteqst.
 * Registered by Backend.start(); its endpoints are added by the helper that owns this area.
 */
package stub;

final class ExamApi {
    private ExamApi() {}

    static void register() {
    }
}
