/*
 * STAND-IN (part of the exam backend stand-in, see Backend) for accounts: applogin, appcode, appfindpwd,
 * appcheckcode, appregister, appupdatepwd, appfreeback, and the SMS gateway (sendSmsApi).
 * Registered by Backend.start(); its endpoints are added by the helper that owns this area.
 */
package stub;

final class AccountApi {
    private AccountApi() {}

    static void register() {
    }
}
