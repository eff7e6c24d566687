/*
 * Returns in data.count the stock left after an exchange, beside the inherited status and message.
 */
package com.smart.core.cmsdata.model.v1_1;

/**
 * Response of subsys/integral/exchange.
 */
public class ExchangeCost extends BaseInfo {
    private Cost data;

    public Cost getData() {
        return data;
    }

    public void setData(Cost data) {
        this.data = data;
    }

    public static class Cost {
        /**
         * Pieces of the good left after the exchange.
         */
        private int count;

        /**
         * There is no setter, so count holds the parsed value, or 0 when the key is absent.
         */
        public int getCount() {
            return count;
        }
    }
}
