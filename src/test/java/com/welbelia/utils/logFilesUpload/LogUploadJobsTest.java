package com.welbelia.utils.logFilesUpload;

import static org.junit.Assert.assertEquals;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/**
 * S31 upload the access log files (as MainActivity does after its permissions, and a log-upload push).
 */
public class LogUploadJobsTest extends JobTest {

    private String upload(String userToken) throws Exception {
        File dir = UploadAccessLogFileUtils.getLogDir(mApp);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "access-2026-12-16.log"))) {
            out.write("07:00 door 3 opened by QR\n".getBytes("UTF-8"));
        }
        final String[] outcome = new String[1];
        UploadAccessLogFileUtils uploader = new UploadAccessLogFileUtils();
        uploader.init(mApp);
        uploader.setName("demo");
        uploader.setUserToken(userToken);
        uploader.setRemark("");
        uploader.setUploadInterface(new UploadAccessLogFileUtils.OnUploadInterface() {
            @Override
            public void onFailure() {
                outcome[0] = "failure";
            }

            @Override
            public void onSccess() {
                outcome[0] = "success";
            }
        });
        uploader.startUpload();
        waitUntil("the upload", () -> outcome[0] != null);
        return outcome[0];
    }

    /** S31: each log file is uploaded (AccessUserUploadFile) and its address registered (UploadAccessLogFile). */
    @Test
    public void s31_logFilesUploaded() throws Exception {
        logIn("demo", "demo1234");
        UserBean user = AppConfiguration.getInstance().getUserLoginBean();
        assertEquals("success", upload(user.getUserToken()));
    }

    /** S31: a token the stand-in does not know fails the upload (1006) without killing a thread. */
    @Test
    public void s31_uploadWithExpiredTokenFails() throws Exception {
        assertEquals("failure", upload("expired-token"));
    }
}
