// Stand-in for the host platform's payment model: the properties a bank class reads.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaymentInfo {

    private String detailSeqID;
    private String accNo;
    private String accName;
    private boolean is2SameBank;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeCnaps;
    private String incomeBankName;
    private String isoCurrencyCode;
    private BigDecimal amount;
    private boolean is2Individual;
    private String bankDetailSeqId;
    private String explanation;
}
