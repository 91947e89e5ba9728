// Stand-in for the host platform's base class of bank implementations.
package kd.ebg.egf.common.framework.bank.impl;

public abstract class AbstractImpl {
}
