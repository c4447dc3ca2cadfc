// Stand-in for the in-house Alipay / WeChat pay module (pay.clientZfb): the order kinds.
package pay.clientZfb;

public class ZfbConfig {

    public enum PayType {
        ruhang
    }
}
