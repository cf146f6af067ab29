/*
 * Builds and holds the app's ad settings: the unit IDs for two ad providers (GDT and CSJ), an
 * exit-dialog flag, two timing values, a time string that gates ad display, and the order in which
 * splash, interstitial and video ads are tried. The constructor reads the static AD_SHOW_TYPE once
 * and picks one of three list builders plus one of two splash builders. Each entry is an AdOrder
 * naming a primary provider and ad type, with one backup AdOrder of the same type on the other
 * provider. The splash choice is written to a static field, so every construction replaces the
 * value seen by all readers. shouldShowAd and getShowAdTimeLong parse the gate time through
 * Utils.getConstants(), not through this instance directly.
 */
package com.ixsazo.miaso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Per-instance settings are the private fields with their getters and setters; AD_SHOW_TYPE,
 * splashAdOrder and the um_ strings are static and shared by every instance.
 */
public class Constants {

    /**
     * AD_SHOW_TYPE = 4时使用AdConfig1
     * AD_SHOW_TYPE = 5时使用AdConfig2
     * AD_SHOW_TYPE = 6时使用AdConfig3
     */
    public static String AD_SHOW_TYPE = "6";

    /**
     * Static and reassigned by each constructor call, so the most recently built instance decides
     * the splash order for all readers; it stays null until the first instance is constructed.
     */
    public static AdOrder splashAdOrder;

    public static String um_key = "YOUR_UM_KEY";
    public static String um_channel = "YOUR_UM_CHANNEL";

    /**
     * Filled by exactly one of adConfig1, adConfig2 or adConfig3 during construction, each of
     * which replaces the whole list; the entries are in the order the builder adds them.
     */
    private ArrayList<AdOrder> adOrderList;

    /**
     * The true here is overwritten by the constructor from showExitDialogString, so only
     * setShowExitDialog changes it after construction.
     */
    private boolean showExitDialog = true;
    private String GDT_APP_ID = "YOUR_GDT_APP_ID";
    private String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    private String GDT_INTERSTITIAL_ID = "YOUR_GDT_INTERSTITIAL_ID";
    private String GDT_VEDIO_ID = "YOUR_GDT_VEDIO_ID";

    private String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    private String CSJ_SPLASH_ID = "YOUR_CSJ_SPLASH_ID";
    private String CSJ_INTERSTITIAL_ID = "YOUR_CSJ_INTERSTITIAL_ID";
    private String CSJ_VEDIO_ID = "YOUR_CSJ_VEDIO_ID";

    /**
     * Read only in the constructor; any value other than "true" in any letter case turns the exit
     * dialog off, e.g. "TRUE" gives true and "yes" gives false.
     */
    private String showExitDialogString = "true";

    /**
     * Kept as a provider name string rather than one of the AdOrder provider ints, so code reading
     * it must compare against strings.
     */
    private String unlock_vedio_adtype = "GDT";

    /**
     * The 1000l literal is a long, so the product is computed in long arithmetic: 10 * 1000 gives
     * 10000.
     */
    private long startTime = 10 * 1000l;
    /**
     * Same long arithmetic as startTime: 120 * 1000 gives 120000.
     */
    private long intervalTime = 120 * 1000l;

    //格式是年--月--日 小时:分钟:秒(24h)，当前时间晚于该时间才展示广告
    private String showAdTime = "2021-05-01 10:31:04";

    /**
     * Overrides the value the constructor derived from showExitDialogString; the string itself is
     * left unchanged.
     */
    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }

    /**
     * Field initializers have already run when this body starts, so showExitDialogString and the
     * ID fields hold their declared values here.
     */
    public Constants() {
        // Comparing from the literal side means a null string would give false instead of
        // throwing.
        this.showExitDialog =  "true".equalsIgnoreCase(showExitDialogString);

        // AD_SHOW_TYPE is read only at this moment; changing it later does not rebuild this
        // instance's list or the static splash order. With the declared value "6" the third branch
        // runs.
        if("4".equalsIgnoreCase(AD_SHOW_TYPE)){
            adConfig1();
            splashAdOrder1();
        }else if("5".equalsIgnoreCase(AD_SHOW_TYPE)){
            adConfig2();
            splashAdOrder1();
        }else if("6".equalsIgnoreCase(AD_SHOW_TYPE)){
            adConfig3();
            splashAdOrder2();
        }else {
            // Any value other than 4, 5 or 6, including null, falls back to the same setup as type
            // 4.
            adConfig1();
            splashAdOrder1();
        }

    }

    /**
     * GDT first with CSJ as its backup; used for types 4 and 5 and for the fallback.
     */
    private void splashAdOrder1(){
        splashAdOrder = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_SPLASH);
        AdOrder backup_ad = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_SPLASH);
        splashAdOrder.setBackup_ad(backup_ad);
    }

    /**
     * CSJ first with GDT as its backup; used only for type 6.
     */
    private void splashAdOrder2(){
        splashAdOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_SPLASH);
        AdOrder backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_SPLASH);
        splashAdOrder.setBackup_ad(backup_ad);
    }

    /**
     * Builds 24 entries: two GDT interstitials and one GDT video, each with a CSJ backup, then 21
     * CSJ videos with GDT backups. The locals are reused, so every add must follow its
     * setBackup_ad call for that pair to stay linked.
     */
    private void adConfig1(){
        adOrderList = new ArrayList<>();
        AdOrder adOrder = null;
        AdOrder backup_ad = null;

        // Each pair gets fresh AdOrder objects, so changing one entry's backup later does not
        // affect the others.
        adOrder = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_INTESTITIAL);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_INTESTITIAL);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_INTESTITIAL);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_INTESTITIAL);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        // The only GDT-first video in this list; all later video entries put CSJ first.
        adOrder = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        // From here to the end of the method the same CSJ-first, GDT-backup video pair repeats, 21
        // times in all.
        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);
    }

    /**
     * Builds 28 entries: GDT then CSJ interstitial, each with the other provider as backup, one
     * GDT-first video, then 25 CSJ-first videos with GDT backups.
     */
    private void adConfig2(){
        adOrderList = new ArrayList<>();
        AdOrder adOrder = null;
        AdOrder backup_ad = null;

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_INTESTITIAL);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_INTESTITIAL);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        // Unlike adConfig1, the second interstitial swaps the providers, so the two interstitial
        // slots start with different providers.
        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_INTESTITIAL);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_INTESTITIAL);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        // The CSJ-first video pair repeats from here to the end, 25 times.
        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

    }

    /**
     * Builds 28 entries, all CSJ-first with a GDT backup: two interstitials followed by 26 videos.
     * This is the list used with the declared AD_SHOW_TYPE of "6".
     */
    private void adConfig3(){
        adOrderList = new ArrayList<>();
        AdOrder adOrder = null;
        AdOrder backup_ad = null;

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_INTESTITIAL);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_INTESTITIAL);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_INTESTITIAL);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_INTESTITIAL);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        // Video entries start here and repeat unchanged to the end of the method.
        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

        adOrder = new AdOrder(AdOrder.AD_PROVIDER_CSJ,AdOrder.AD_VEDIO);
        backup_ad = new AdOrder(AdOrder.AD_PROVIDER_GDT,AdOrder.AD_VEDIO);
        adOrder.setBackup_ad(backup_ad);
        adOrderList.add(adOrder);

    }

    /**
     * Parses the gate time with the pattern year-month-day, 24-hour hour, minute, second in the
     * formatter's default time zone and returns it as epoch milliseconds. A string that fails to
     * parse makes this return 0.
     */
    public long getShowAdTimeLong(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long date = 0;
        try {
            // The string comes from the instance returned by Utils.getConstants(), which may not
            // be this instance, so setShowAdTime on another instance does not affect the result
            // here.
            date = formatter.parse(Utils.getConstants().getShowAdTime()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns true only once the current clock is strictly past the parsed gate time; with a time
     * string one hour ahead of now it returns false until that hour has passed.
     */
    public boolean shouldShowAd() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(Utils.getConstants().getShowAdTime());
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that fails to parse turns the gate off and lets ads show, the opposite of
            // getShowAdTimeLong, which returns 0 for the same string.
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // Strictly greater, so at the exact parsed millisecond this still returns false.
        return currentTime > date.getTime();
    }

    /**
     * Reflects the constructor's string comparison unless setShowExitDialog has been called since.
     */
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    /**
     * The GDT and CSJ ID getters and setters below only read and replace the stored strings;
     * nothing here checks the values.
     */
    public String getGDT_APP_ID() {
        return GDT_APP_ID;
    }

    public void setGDT_APP_ID(String GDT_APP_ID) {
        this.GDT_APP_ID = GDT_APP_ID;
    }

    public String getGDT_SPLASH_ID() {
        return GDT_SPLASH_ID;
    }

    public void setGDT_SPLASH_ID(String GDT_SPLASH_ID) {
        this.GDT_SPLASH_ID = GDT_SPLASH_ID;
    }

    public String getGDT_INTERSTITIAL_ID() {
        return GDT_INTERSTITIAL_ID;
    }

    public void setGDT_INTERSTITIAL_ID(String GDT_INTERSTITIAL_ID) {
        this.GDT_INTERSTITIAL_ID = GDT_INTERSTITIAL_ID;
    }

    public String getGDT_VEDIO_ID() {
        return GDT_VEDIO_ID;
    }

    public void setGDT_VEDIO_ID(String GDT_VEDIO_ID) {
        this.GDT_VEDIO_ID = GDT_VEDIO_ID;
    }

    public String getCSJ_APP_ID() {
        return CSJ_APP_ID;
    }

    public void setCSJ_APP_ID(String CSJ_APP_ID) {
        this.CSJ_APP_ID = CSJ_APP_ID;
    }

    public String getCSJ_SPLASH_ID() {
        return CSJ_SPLASH_ID;
    }

    public void setCSJ_SPLASH_ID(String CSJ_SPLASH_ID) {
        this.CSJ_SPLASH_ID = CSJ_SPLASH_ID;
    }

    public String getCSJ_INTERSTITIAL_ID() {
        return CSJ_INTERSTITIAL_ID;
    }

    public void setCSJ_INTERSTITIAL_ID(String CSJ_INTERSTITIAL_ID) {
        this.CSJ_INTERSTITIAL_ID = CSJ_INTERSTITIAL_ID;
    }

    public String getCSJ_VEDIO_ID() {
        return CSJ_VEDIO_ID;
    }

    public void setCSJ_VEDIO_ID(String CSJ_VEDIO_ID) {
        this.CSJ_VEDIO_ID = CSJ_VEDIO_ID;
    }

    /**
     * Returns the stored string as is; the constructor does not use it.
     */
    public String getUnlock_vedio_adtype() {
        return unlock_vedio_adtype;
    }

    public void setUnlock_vedio_adtype(String unlock_vedio_adtype) {
        this.unlock_vedio_adtype = unlock_vedio_adtype;
    }

    /**
     * Returns the field itself, so changes made through the returned list change this instance's
     * order list.
     */
    public ArrayList<AdOrder> getAdOrderList() {
        return adOrderList;
    }

    /**
     * Replaces the whole list built by the constructor; passing null leaves getAdOrderList
     * returning null.
     */
    public void setAdOrderList(ArrayList<AdOrder> adOrderList) {
        this.adOrderList = adOrderList;
    }

    /**
     * The same string that shouldShowAd and getShowAdTimeLong parse when this instance is the one
     * Utils.getConstants() returns.
     */
    public String getShowAdTime() {
        return showAdTime;
    }

    /**
     * The value must match the yyyy-MM-dd HH:mm:ss pattern to be used as a gate; otherwise
     * shouldShowAd returns true and getShowAdTimeLong returns 0.
     */
    public void setShowAdTime(String showAdTime) {
        this.showAdTime = showAdTime;
    }

    /**
     * Holds 10000 unless setStartTime replaces it.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Holds 120000 unless setIntervalTime replaces it.
     */
    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * One slot in an ad order: a provider, an ad type and an optional backup, which forms a linked
     * chain of fallbacks. Every chain built in Constants is two long, since each backup is made
     * with the two-argument constructor and so has no backup of its own.
     */
    public static class AdOrder {
        /**
         * Provider and type codes share values (GDT and SPLASH are both 1, CSJ and INTESTITIAL are
         * both 2), so a provider code must never be compared with a type code. These fields are
         * static and not final, so any code can reassign them.
         */
        public static int AD_PROVIDER_GDT = 1;
        public static int AD_PROVIDER_CSJ = 2;
        public static int AD_SPLASH = 1;
        public static int AD_INTESTITIAL = 2;
        public static int AD_VEDIO = 3;

        private int ad_provider;
        private int ad_type;
        /**
         * Null marks the end of the fallback chain.
         */
        private AdOrder backup_ad;

        /**
         * Leaves provider and type at 0, which matches none of the codes declared above.
         */
        public AdOrder() {
        }

        /**
         * Sets all three fields at once; Constants uses the two-argument form followed by
         * setBackup_ad instead.
         */
        public AdOrder(int ad_provider, int ad_type, AdOrder backup_ad) {
            this.ad_provider = ad_provider;
            this.ad_type = ad_type;
            this.backup_ad = backup_ad;
        }

        /**
         * Leaves backup_ad null, so the new order has no fallback until setBackup_ad is called.
         */
        public AdOrder(int ad_provider, int ad_type) {
            this.ad_provider = ad_provider;
            this.ad_type = ad_type;
        }

        /**
         * Returns null for the last order in a chain, so callers walking the chain stop there.
         */
        public AdOrder getBackup_ad() {
            return backup_ad;
        }

        /**
         * Replaces any existing backup; passing this same object would make the chain loop back on
         * itself.
         */
        public void setBackup_ad(AdOrder backup_ad) {
            this.backup_ad = backup_ad;
        }

        public int getAd_provider() {
            return ad_provider;
        }

        public void setAd_provider(int ad_provider) {
            this.ad_provider = ad_provider;
        }

        public int getAd_type() {
            return ad_type;
        }

        public void setAd_type(int ad_type) {
            this.ad_type = ad_type;
        }
    }

}
