// Does the host platform's part: sets the bank's context, hands in two payments, runs the four jobs.
package example;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Properties;

import kd.ebg.aqap.banks.ynhtb.dc.utils.file.YnhtbFileUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;

public class BatchPayExample {

    /** Arguments: bank properties file, upload file name, result file name. */
    public static void main(String[] args) throws Exception {
        // The first argument names a properties file whose entries become the bank parameters,
        // with GBK as the context charset; the context is set before any pack, upload or download
        // call.
        EBContext.setContext(new EBContext(bankParameters(args[0]), "GBK"));
        YnhtbFileUtils utils = new YnhtbFileUtils();
        // Two payments cover both flag combinations: P1 is same-bank and not to an individual,
        // while P2 is to another bank and to an individual.
        String text = utils.packBatchPayUploadFileContent(
                Arrays.asList(payment("P1", true, false, "100.00"), payment("P2", false, true, "25.50")));
        System.out.print(text);
        utils.uploadFileToSftp(args[1], text);
        // The result file is read back from the server under the third argument's name and parsed;
        // the test shows the printed map is keyed by each line's second column.
        System.out.println(utils.parseBatchPayDownloadFileContent(YnhtbFileUtils.getFileFromSftp(args[2])));
    }

    /**
     * Try-with-resources closes the reader even when Properties.load throws.
     */
    public static Properties bankParameters(String file) throws IOException {
        Properties bank = new Properties();
        try (Reader in = new FileReader(file)) {
            bank.load(in);
        }
        return bank;
    }

    /**
     * Only the sequence id, the two flags and the amount vary; every other field is fixed, and the
     * bank detail id is "B" plus seq, so "P1" gives "BP1". new BigDecimal keeps the written scale,
     * so "100.00" stays "100.00", and a malformed amount throws NumberFormatException.
     */
    public static PaymentInfo payment(String seq, boolean sameBank, boolean individual, String amount) {
        PaymentInfo payment = new PaymentInfo();
        payment.setDetailSeqID(seq);
        payment.setAccNo("6001");
        payment.setAccName("付款单位");
        payment.set2SameBank(sameBank);
        payment.setIncomeAccNo("6002");
        payment.setIncomeAccName("收款人");
        payment.setIncomeCnaps("313731010015");
        payment.setIncomeBankName("他行");
        payment.setIsoCurrencyCode("CNY");
        payment.setAmount(new BigDecimal(amount));
        payment.set2Individual(individual);
        payment.setBankDetailSeqId("B" + seq);
        payment.setExplanation("工资");
        return payment;
    }
}
