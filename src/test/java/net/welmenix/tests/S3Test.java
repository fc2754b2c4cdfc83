/*
 * Runs the activity's S3 helpers against an S3StandInServer that serves files from a temporary
 * folder. The client targets the server's reported port with path-style access, so the bucket name
 * goes in the URL path rather than the host. Size and download results arrive off the main thread,
 * so await polls for the expected callbacks before anything is asserted.
 */
package net.welmenix.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.welmenix.xtreme.XtremeActivity;

import org.junit.Test;

import s3server.S3StandInServer;

/**
 * Remote file size and download, against the S3 stand-in server on this machine.
 */
public class S3Test extends AppTest
{
    /**
     * Polls up to 200 times, 50 ms apart, running idle() each time, which gives a condition about
     * 10 seconds. The final assert fails the test if the condition is still false.
     */
    static void await(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void sizesAndDownloadsComeFromTheServerAndMissingKeysFail() throws Exception
    {
        File root = Files.createTempDirectory("s3").toFile();
        new File(root, "assets").mkdir();
        Files.write(new File(root, "assets/reels.pak").toPath(), new byte[5000]);
        S3StandInServer server = new S3StandInServer(root, 0);
        AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials("key", "secret"));
        s3.setEndpoint("http://127.0.0.1:" + server.getPort());
        s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());

        // The size callback gives the byte length, 5000 for the written file, and -1 for a missing
        // key.
        XtremeActivity.aws_remoteFileSize(1, s3, activity, "assets", "reels.pak");
        await(() -> Natives.of("awsCallbackRemoteFileSize").size() == 1);
        XtremeActivity.aws_remoteFileSize(2, s3, activity, "assets", "none");
        await(() -> Natives.of("awsCallbackRemoteFileSize").size() == 2);
        assertArrayEquals(new Object[] {1, 5000L}, Natives.of("awsCallbackRemoteFileSize").get(0));
        assertArrayEquals(new Object[] {2, -1L}, Natives.of("awsCallbackRemoteFileSize").get(1));

        // TransferNetworkLossHandler is set up before TransferUtility is built, as the AWS
        // transfer utility expects.
        TransferNetworkLossHandler.getInstance(activity);
        TransferUtility transfers = TransferUtility.builder().context(activity).s3Client(s3).build();
        File target = new File(activity.getCacheDir(), "reels.pak");
        activity.aws_DownloadFile(3, transfers, "assets", "reels.pak", target.getPath());
        await(() -> !Natives.of("awsCallbackDownloadSuccess").isEmpty());
        assertEquals(5000, target.length());
        // Once success is seen, the last progress callback must have bytes done equal to the
        // total, 5000 of 5000.
        assertArrayEquals(new Object[] {3, 5000L, 5000L}, Natives.last("awsCallbackDownloadProgress"));

        // A missing key ends in the error callback, with request number 4 at index 0.
        activity.aws_DownloadFile(4, transfers, "assets", "none", new File(activity.getCacheDir(), "none").getPath());
        await(() -> !Natives.of("awsCallbackDownloadError").isEmpty());
        assertEquals(4, Natives.last("awsCallbackDownloadError")[0]);
        server.stop();
    }
}
