// Stand-in for Play Billing's SkuDetails: a product's id, currency code and price in micros.
package c.a.a.a;

public class m {
    private final String sku;
    private final String currencyCode;
    private final long priceMicros;

    public m(String sku, String currencyCode, long priceMicros) {
        this.sku = sku;
        this.currencyCode = currencyCode;
        this.priceMicros = priceMicros;
    }

    public long b() {
        return priceMicros;
    }

    public String c() {
        return currencyCode;
    }

    public String d() {
        return sku;
    }
}
