package com.welrotor.android.inspirelauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.store.PurchaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void forgetPurchases() {
        PurchaseService.clearPurchasesForTest();
    }

    @Test
    public void colourTitlesMapToTheirColoursAndUnknownToZero() {
        assertEquals(R.color.pearl, SettingsProvider.getColorFromName(context, context.getString(R.string.color_white_pearl)));
        assertEquals(R.color.flat_cascade, SettingsProvider.getColorFromName(context, context.getString(R.string.color_cascade)));
        assertEquals(0, SettingsProvider.getColorFromName(context, "No such colour"));
        assertEquals(0, SettingsProvider.getIntColorFromName(context, "No such colour"));
        assertEquals(context.getResources().getColor(R.color.flat_turquoise),
                SettingsProvider.getIntColorFromName(context, context.getString(R.string.color_turquoise)));
    }

    @Test
    public void purchaseCheckAnswersUnpaidUntilTheStoreReportsTheProduct() {
        assertFalse(SettingsProvider.isPrime(context));
        PurchaseService.recordPurchaseForTest(SettingsProvider.PRIME_PRODUCT);
        assertTrue(SettingsProvider.isPrime(context));
    }
}
