// Stand-in for com.google.android.gms.wallet.Wallet (Google Pay API): hands out the stand-in
// PaymentsClient, for which Google Pay is never available.
package com.google.android.gms.wallet;

import android.app.Activity;

import androidx.annotation.NonNull;

public final class Wallet {
    private Wallet() {
    }

    @NonNull
    public static PaymentsClient getPaymentsClient(@NonNull Activity activity, @NonNull WalletOptions options) {
        // Both arguments are ignored here, so the environment set on the options changes nothing,
        // unlike the library, whose client uses it.
        return new PaymentsClient();
    }

    public static final class WalletOptions {
        final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = 3;

            @NonNull
            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            @NonNull
            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
