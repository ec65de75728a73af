/*
 * Merges ContractBase and ContractCallback over one type R and adds nothing else.
 */
package app.contract2;

import app.contract.ContractCallback;

public interface SharedStore<R> extends ContractBase<R>, ContractCallback<R> {
}
