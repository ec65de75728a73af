/*
 * Renaming any of the first six constants changes the TransType sent; the three EBT kinds map onto
 * Sale, Return and Void instead.
 */
package payment.terminal;

/**
 * Kind of terminal transaction; the name is sent as the request's TransType, except for the EBT
 * voucher kinds, which go out as Sale, Return or Void.
 */
public enum TransactionType {
    Sale,
    Return,
    Void,
    TipAdjust,
    Settle,
    Status,
    EBTVoucher,
    EBTVoucherReturn,
    EBTVoucherVoid
}
