/*
 * Checks YnhtbFileUtils in three ways: packing payments into "|!"-separated, CRLF-ended upload
 * text; parsing result text into a map of maps keyed by a column; and a round trip through a local
 * SFTP server on a temporary folder. The SFTP test must set the thread's context, with the
 * server's actual port, before calling upload or download.
 */
package kd.ebg.aqap.banks.ynhtb.dc.utils.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static example.BatchPayExample.bankParameters;
import static example.BatchPayExample.payment;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import org.apache.sshd.server.SshServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bank.BankSftpServer;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;

public class YnhtbFileUtilsTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the server root
     * starts empty.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final YnhtbFileUtils utils = new YnhtbFileUtils();

    @Test
    public void packWritesOneLinePerPaymentWithBothFlags() {
        String text = utils.packBatchPayUploadFileContent(
                Arrays.asList(payment("1", true, false, "10.50"), payment("2", false, true, "3")));
        assertEquals("1|!6001|!付款单位|!0|!6002|!收款人|!313731010015|!他行|!CNY|!10.50|!1|!B1|!工资\r\n"
                + "2|!6001|!付款单位|!1|!6002|!收款人|!313731010015|!他行|!CNY|!3|!0|!B2|!工资\r\n", text);
        PaymentInfo noAmount = payment("3", true, true, "1");
        // A payment without an amount must make packing fail with EBServiceException.
        noAmount.setAmount(null);
        assertThrows(EBServiceException.class,
                () -> utils.packBatchPayUploadFileContent(Collections.singletonList(noAmount)));
    }

    @Test
    public void parseKeysRecordsBySeqNoAndKeepsTrailingEmptyColumn() {
        Map<String, Map<String, String>> results = utils.parseBatchPayDownloadFileContent(
                "20261216|!S1|!T1|!6001|!10.50|!0|!成功\r\n20261216|!S2|!T2|!6001|!3|!1|!\r\n");
        assertEquals(2, results.size());
        assertEquals("T1", results.get("S1").get("TranSeqNo"));
        assertEquals("成功", results.get("S1").get("TranStatusDesc"));
        assertEquals("1", results.get("S2").get("TranStatus"));
        assertEquals("", results.get("S2").get("TranStatusDesc"));
        assertThrows(EBServiceException.class,
                () -> utils.parseBatchPayDownloadFileContent("20261216|!S1|!T1|!6001|!10.50|!0"));
    }

    @Test
    public void uploadsAndDownloadsOverSftpInTheContextCharset() throws Exception {
        Path root = folder.getRoot().toPath();
        // Port 0 lets the server take any free port, which the test then reads back with getPort.
        SshServer server = BankSftpServer.start(0, root, "bank", "secret");
        try {
            // The relative path is resolved against the working directory, so the test must run
            // from the project root.
            Properties bank = bankParameters("example/bank.properties");
            bank.setProperty("sftpPort", String.valueOf(server.getPort()));
            EBContext.setContext(new EBContext(bank, "GBK"));

            String text = "1|!付款单位\r\n";
            utils.uploadFileToSftp("pay.txt", text);
            // The upload is expected under upload/ in the server root, byte for byte in GBK.
            assertArrayEquals(text.getBytes("GBK"), Files.readAllBytes(root.resolve("upload/pay.txt")));

            // The download folder is created here because nothing in the test creates it
            // otherwise.
            Files.createDirectory(root.resolve("download"));
            Files.write(root.resolve("download/result.txt"), "a|!成功\nb\r\n\nc\n".getBytes(Charset.forName("GBK")));
            // The expected text has every line ended with CRLF, whether it was written with "\n"
            // or "\r\n", and reading stops at the empty line, so "c" is not returned.
            assertEquals("a|!成功\r\nb\r\n", YnhtbFileUtils.getFileFromSftp("result.txt"));
            // A file that does not exist on the server must surface as EBServiceException.
            assertThrows(EBServiceException.class, () -> YnhtbFileUtils.getFileFromSftp("missing.txt"));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop();
        }
    }
}
