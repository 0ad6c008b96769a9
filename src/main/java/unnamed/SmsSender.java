/*
 * Holds a phone number and a message text for a worker thread; run marks the attempt by setting
 * sent to 1.
 */
package unnamed;

import javax.wireless.messaging.MessageConnection;

   public final class SmsSender implements Runnable {
    private String phone;
    private String text;
    Thread worker;
    private MessageConnection connection;
    /**
     * Becomes 1 once run has executed; callers can poll it after starting worker.
     */
    public int sent;

    public SmsSender(String phone, String text) {
       this.phone = "";
       this.text = "";
       this.phone = phone;
       this.text = text;
    }

    public final void run() {
       this.sent = 1;
    }
 }
