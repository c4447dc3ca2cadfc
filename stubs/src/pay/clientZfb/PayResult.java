// Stand-in for the in-house Alipay / WeChat pay module (pay.clientZfb): an Alipay result string, parsed.
package pay.clientZfb;

/**
 * Parses "resultStatus={..};memo={..};result={..}" as the Alipay client returns it. resultStatus "9000" is
 * paid, "8000" pending, "6001" cancelled, anything else failed.
 */
public class PayResult {

    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        if (!part.startsWith(prefix) || !part.endsWith("}")) {
            return "";
        }
        return part.substring(prefix.length(), part.length() - 1);
    }
}
