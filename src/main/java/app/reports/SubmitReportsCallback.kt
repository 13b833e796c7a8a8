/*
 * Deletes each stored crash report in the batch once the reply has no error and its JSON success
 * flag is true.
 */
package app.reports

import api.ReportService
import api.ReportResponse
import storage.CrashStorage

import org.json.JSONException

class SubmitReportsCallback(private val validReports: ArrayList<ExpiringItem>) : ReportService.ReportCallback {

    override fun onResponse(response: ReportResponse) {
        if(response.error == null) {
            try {
                // A missing or non-boolean success field throws JSONException, which is swallowed,
                // so the reports stay stored.
                if(response.json?.getBoolean("success") == true) {
                    //All reports have been received by server
                    for (report in validReports) {
                        CrashStorage.delete(report.key)
                    }
                }
            } catch (ignore: JSONException) {}
        }
    }
}
