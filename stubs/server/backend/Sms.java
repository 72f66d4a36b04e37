// Stands in for the SMS network between the backend and the phone: the backend stand-in sends no SMS, it keeps the
// codes in State.smsSent; this turns such a code into the message a phone would receive from the backend's sender
// number, as the SMS-DELIVER PDU (3GPP TS 23.040, UCS-2 text) that Android's SMS_RECEIVED broadcast carries in "pdus".
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public final class Sms {
    /** The number the backend's texts come from; the app's SmsReceiver looks for "308888" in it. */
    public static final String SENDER = "+98308888";

    private Sms() {
    }

    /** The text of the message carrying a code. */
    public static String text(String code) {
        return "کد تایید دستپخت: " + code;
    }

    /** The PDU of the last code the backend sent to the phone, or null when it sent none. */
    public static byte[] lastPdu(String phone) {
        String code = Backend.state().lastSmsCode(phone);
        return code == null ? null : deliverPdu(SENDER, text(code), Calendar.getInstance());
    }

    static byte[] deliverPdu(String sender, String text, Calendar time) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                  // no service centre address
        pdu.write(0x04);                                  // SMS-DELIVER, no more messages
        String digits = sender.replace("+", "");
        pdu.write(digits.length());
        pdu.write(sender.startsWith("+") ? 0x91 : 0x81);  // international or unknown numbering
        writeSemiOctets(pdu, digits);
        pdu.write(0x00);                                  // protocol identifier
        pdu.write(0x08);                                  // UCS-2 text
        writeSemiOctets(pdu, String.format("%02d%02d%02d%02d%02d%02d00", time.get(Calendar.YEAR) % 100,
                time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH), time.get(Calendar.HOUR_OF_DAY),
                time.get(Calendar.MINUTE), time.get(Calendar.SECOND)));
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /** Two decimal digits an octet, low nibble first, padded with F. */
    private static void writeSemiOctets(ByteArrayOutputStream out, String digits) {
        for (int i = 0; i < digits.length(); i += 2) {
            int low = digits.charAt(i) - '0';
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
            out.write(high << 4 | low);
        }
    }
}
