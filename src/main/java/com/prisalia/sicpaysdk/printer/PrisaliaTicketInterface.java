/*
 * Hook the host app implements to print a receipt for an order on the named printer.
 */
package com.prisalia.sicpaysdk.printer;

import org.json.JSONObject;

/**
 * 打印收款小票（由宿主 App 实现）
 */
public interface PrisaliaTicketInterface {
    void printTicket(String printerName, JSONObject order);
}
