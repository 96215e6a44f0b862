// Stand-in for the Ella SaaS reader SDK (com.ellabook.saassdk, not served by any registry): the
// answer to an order (purchase) check.
package com.ellabook.saassdk;

/**
 * 订单查询结果
 */
public interface IRequestListener {

    void onSuccess(String bookCode);

    void onError(String bookCode, String errorCode, String msg);
}
