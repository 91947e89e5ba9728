/*
 * Builds and parses the "|!"-delimited text files exchanged with the bank for batch payments, and
 * moves them over SFTP. Payments are written one per CRLF-terminated line and uploaded to the
 * configured upload directory. The bank's result file is later read from the download directory
 * and parsed into a map keyed by sequence number. Both SFTP methods read host, port, credentials
 * and paths from the current EBContext bank parameters, so they only work where that context is
 * set, and each opens and closes its own connection.
 */
package kd.ebg.aqap.banks.ynhtb.dc.utils.file;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.framework.conf.IParameter;
import kd.ebg.egf.common.framework.sftp.SftpClientImp;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class YnhtbFileUtils extends AbstractImpl {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(YnhtbFileUtils.class);

    /**
     * Column separator for outgoing lines; the parser splits on the regex-escaped form of the same
     * two characters.
     */
    String split = "|!";

    /**
     * Writes thirteen columns per payment in a fixed order. An empty list yields an empty string,
     * and any exception from a getter is rethrown as a service exception.
     */
    public String packBatchPayUploadFileContent(List<PaymentInfo> paymentInfos) throws EBServiceException {
        try {
            StringBuilder fileContent = new StringBuilder();
            for (PaymentInfo paymentInfo : paymentInfos) {
                fileContent.append(paymentInfo.getDetailSeqID()).append(split)                  //报文请求流水号
                        .append(paymentInfo.getAccNo()).append(split)                           //付款账户
                        .append(paymentInfo.getAccName()).append(split)                         //付款账户名称
                        .append(paymentInfo.is2SameBank() ? "0" : "1").append(split)                    //跨行标示
                        .append(paymentInfo.getIncomeAccNo()).append(split)                     //交易账户
                        .append(paymentInfo.getIncomeAccName()).append(split)                   //交易账户名称
                        .append(paymentInfo.getIncomeCnaps()).append(split)                     //大额行号
                        .append(paymentInfo.getIncomeBankName()).append(split)                  //他行名称
                        .append(paymentInfo.getIsoCurrencyCode()).append(split)                 //币种
                        .append(paymentInfo.getAmount().toString()).append(split)               //交易金额
                        .append(paymentInfo.is2Individual() ? "0" : "1").append(split)                        //收款人类型
                        .append(paymentInfo.getBankDetailSeqId()).append(split)                 //银企互联流水号
                        .append(paymentInfo.getExplanation())                                   //交易附言
                        .append("\r\n");
            }
            return fileContent.toString();
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public Map<String, Map<String, String>> parseBatchPayDownloadFileContent(String fileContent) throws EBServiceException {
        try {
            // String.split drops trailing empty strings, so the CRLF after the last record does
            // not produce an extra empty record.
            String[] records = fileContent.split("\\r\\n");
            Map<String, Map<String, String>> results = new HashMap<>(records.length);
            for (int i = 0; i < records.length; i++) {
                String perRecord = records[i];
                logger.info("当前读取到的交易结果记录:{}",perRecord);
                // A limit of -1 keeps trailing empty columns, so "a|!b|!" gives three elements. A
                // line with fewer than seven columns throws an index exception, which becomes a
                // service exception below.
                String[] cols = perRecord.split("\\|\\!",-1);
                HashMap<String, String> payResult = new HashMap<>();
                payResult.put("TfrDate",cols[0]);
                payResult.put("SeqNo",cols[1]);
                payResult.put("TranSeqNo",cols[2]);
                payResult.put("AcctNo",cols[3]);
                payResult.put("Amount",cols[4]);
                payResult.put("TranStatus",cols[5]);
                payResult.put("TranStatusDesc",cols[6]);
                // Results are keyed by column 1 (SeqNo); a repeated SeqNo overwrites the earlier
                // entry.
                results.put(cols[1], payResult);
            }
            return results;
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public String uploadFileToSftp(String fileName, String fileText) {
        EBContext context = EBContext.getContext();
        IParameter parameter = context.getParameter();

        SftpClientImp sftp = new SftpClientImp(parameter.getBankParameter("sftpHost"), parameter.getBankParameterAsInt("sftpPort"), parameter.getBankParameter("sftpUserName"), parameter.getBankParameter("sftpPwd"), 60000);
        try {
            sftp.open();
            // The upload directory is created when absent so the cd and put that follow have a
            // target.
            sftp.mkdirIfDirNotExist(parameter.getBankParameter("sftpUploadPath"));
            sftp.cd(parameter.getBankParameter("sftpUploadPath"));
            // Text is encoded with the request charset, the same charset getFileFromSftp decodes
            // with.
            InputStream in = new ByteArrayInputStream(fileText.getBytes(RequestContextUtils.getCharset()));
            sftp.put(fileName, in);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        } finally {
            try {
                sftp.close();
            } catch (Exception e) {
                logger.error("关闭sftp流失败");
            }
        }
        // Always returns null, even after a successful upload.
        return null;
    }

    public static String getFileFromSftp(String fileName) {
        EBContext context = EBContext.getContext();
        IParameter parameter = context.getParameter();

        SftpClientImp sftp = new SftpClientImp(parameter.getBankParameter("sftpHost"), parameter.getBankParameterAsInt("sftpPort"), parameter.getBankParameter("sftpUserName"), parameter.getBankParameter("sftpPwd"), 60000);
        StringBuilder sb = new StringBuilder();
        try {
            sftp.open();
            sftp.cd(parameter.getBankParameter("sftpDownloadPath"));
            logger.info("fileName是："+fileName);
            InputStream is = sftp.get(fileName);
            try (BufferedReader bfReader = new BufferedReader(new InputStreamReader(is, RequestContextUtils.getCharset()))) {
                String line;
                // Reading stops at end of stream or at the first empty line, so anything after a
                // blank line is not returned. Each line is re-terminated with CRLF to match the
                // split in parseBatchPayDownloadFileContent.
                while(!StringUtils.isEmpty((line = bfReader.readLine()))) {
                    sb.append(line).append("\r\n");
                }
            } catch (IOException e) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("读取银行返回的应答文件出错。", "YnhtbFileUtils_0", "ebg-aqap-banks-ynhtb-dc", new Object[0]), e);
            }
        } catch (EBServiceException e) {
            throw e;
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        } finally {
            try {
                sftp.close();
            } catch (Exception e) {
                logger.error("关闭sftp流失败");
            }
        }
        return sb.toString();
    }
}
