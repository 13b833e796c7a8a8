package crashreport

import network.ApiRequest
import network.ReportResponse
import org.json.JSONException
import reports.CrashReport
import storage.CrashStorage

class CrashReportUploadCallback(private val reports: List<CrashReport>) : ApiRequest.ReportCallback {
    override fun onUploadFinished(response: ReportResponse) {
        try {
            // Deletion needs both no transport error and a JSON body whose success flag is true; a
            // missing body leaves the files in place.
            if (response.error == null && response.json?.getBoolean("success") == true) {
                for (report in reports) {
                    CrashStorage.delete(report.file)
                }
            }
        } catch (e: JSONException) {
            // Report is never deleted if there is an error. We will try to re-send it next time.
        }
    }
}
