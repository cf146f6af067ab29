/*
 * Initialises the analytics SDK from Constants, but only when a key is set; with an empty or null
 * um_key it logs an error and returns before any SDK call.
 */
package com.com.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixsazo.miaso.Constants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UM {

    public static void init(Context context) {
        if (TextUtils.isEmpty(Constants.um_key)) {
            Log.e("tool", "未设置友盟参数");
            return;
        }
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //参数1:上下文，必须的参数，不能为空
        //参数2:【友盟+】 AppKey，非必须参数，如果Manifest文件中已配置AppKey，该参数可以传空，则SDK会自动从Manifest文件中读取AppKey
        //参数3:【友盟+】 Channel，非必须参数，用来区分应用的反嵌市场渠道来源，不需要特殊统计渠道的集成方不需要填写，为空默认配置成Umeng。
        //参数4:设备类型，必须参数，传参数为UMConfigure.DEVICE_TYPE_PHONE则表示手机；传参数为UMConfigure.DEVICE_TYPE_BOX则表示盒子；默认为手机
        //参数5:【友盟+】 Push推送密钥，非必须参数，Push推送业务的secret
        UMConfigure.setLogEnabled(true);
        // The key and channel both come from Constants, the device type is fixed to phone, and the
        // push secret is passed as an empty string.
        UMConfigure.init(context, Constants.um_key, Constants.um_channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
