/*
 * STAND-IN (part of the exam backend stand-in, see Backend) for the course home and paper lists:
 * questionindex, paperType, selectPaperType, questionErrorindex, toPaperRecord, getRandomQuestion, and the
 * image host (avatars, banner).
 * Registered by Backend.start(); its endpoints are added by the helper that owns this area.
 */
package stub;

final class CourseApi {
    private CourseApi() {}

    static void register() {
    }
}
