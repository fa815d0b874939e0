/*
 * One payment option, filled by DataManager.orderRequest from the server's payment list.
 */
package com.sina.alex.sinapaypluginsumsang.object;

import java.io.Serializable;

public class PayInfo implements Serializable {
    public String paymentDesc;

    public String paymentName;

    public String paymentTag;
}
