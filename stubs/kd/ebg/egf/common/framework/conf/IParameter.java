// Stand-in for the host platform's bank parameters.
package kd.ebg.egf.common.framework.conf;

public interface IParameter {

    String getBankParameter(String name);

    default int getBankParameterAsInt(String name) {
        return Integer.parseInt(getBankParameter(name));
    }
}
