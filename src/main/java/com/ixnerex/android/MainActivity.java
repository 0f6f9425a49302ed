/*
 * Bridges a Unity game to QGManager account and payment calls and to TeaAgent/EventUtils event
 * logging. Unity calls the public On* and set* methods with a JSON string. The On* methods move to
 * the UI thread, copy JSON fields into role and order objects, and call QGManager. QGManager's
 * callbacks answer Unity through CallBackUnityInterface with a JSON message whose funName names
 * the event. onCreate must run before these calls, since it sets mActivity, registers the
 * account-switch listener and starts both initialisations. onResume and onPause show or hide the
 * floating button and forward the lifecycle to TeaAgent, while the set* methods run directly on
 * the caller's thread.
 */
package com.ixnerex.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quickgamesdk.QGManager;
import com.quickgamesdk.callback.QGCallBack;
import com.quickgamesdk.entity.QGOrderInfo;
import com.quickgamesdk.entity.QGRoleInfo;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.unity3d.player.UnityPlayer;
import com.fendatro.sdk.CmgePlug;

import org.json.JSONObject;

public class MainActivity extends CmgePlug {

    /**
     * Log tag for the init, login and real-name messages; the TeaAgent and EventUtils helpers log
     * under "Android" instead.
     */
    private String tag = "channel";
    /**
     * Assigned in onCreate, and OnPay and OnLogin pass it to QGManager, so both depend on onCreate
     * having run first.
     */
    private Activity mActivity = null;
    /**
     * One order object shared by every OnPay call; each call overwrites the fields it sets rather
     * than creating a new one.
     */
    private QGOrderInfo mOrderInfo = new QGOrderInfo();
    /**
     * Used only by OnPay; OnSubmitInfo builds its own QGRoleInfo, so submitting role info never
     * changes what a payment sends.
     */
    private QGRoleInfo mRoleInfo = new QGRoleInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;   // 将当前Activity传给mActivity

        // Registered before QGManager.init; on success it hides the floating button and sends
        // Unity OnLogOutSuccess, and a failure is ignored.
        QGManager.setLogoutCallback(new QGCallBack() {        // 设置切换账号的回调监听
            @Override
            public void onSuccess() {
                // 切换账号成功后，调用此方法将悬浮按钮移除
                QGManager.hideFloat();
                // JSONObject.put declares JSONException, so building each Unity message is
                // wrapped; if it fails, the error is only printed and Unity receives nothing.
                try {
                    JSONObject mJsonObject = new JSONObject();
                    mJsonObject.put("funName", "OnLogOutSuccess");
                    mJsonObject.put("desc", "切换成功");
                    CallBackUnityInterface(mJsonObject.toString());     // 回调Unity
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String s) {
                // 切换账号失败后，不做处理
            }
        });

        // The init result is only logged, and a failure does nothing, so the later On* calls run
        // whether or not init succeeded.
        QGManager.init(this,
                "YOUR_PRODUCT_CODE",
                new QGCallBack() {
                    @Override
                    public void onSuccess() {
                        // 初始化成功
                        Log.i(tag,"init success");
                    }

                    @Override
                    public void onFailed(String s) {
                        // 初始化失败
                    }
                });

        // Runs right after QGManager.init returns, without waiting for its callback.
        InitTouTiaoSDK();    //初始化头条SDK
    }

    // 充值
    public void OnPay(final String jsonData) {

        // If Unity calls from another thread, OnPay returns before the payment starts; Unity
        // learns the outcome only through the callbacks below.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Each key is read with getString or getInt, which throw if it is missing. The
                    // outer catch then prints the error, pay is never called, and Unity gets
                    // neither onPaySuccess nor onPayFailed. getString turns a number into text, so
                    // {"Price":6} gives "6".
                    JSONObject serverInfo = new JSONObject(jsonData);
                    mRoleInfo.setRoleId(serverInfo.getString("Role_id"));//角色ID
                    mRoleInfo.setRoleLevel(serverInfo.getString("Role_lv"));//角色等级
                    mRoleInfo.setRoleName(serverInfo.getString("Role_name"));//角色名称
                    mRoleInfo.setServerName(serverInfo.getString("ServerName"));//服务器名称

                    //角色VIP等级
                    mRoleInfo.setVipLevel(serverInfo.getString("Role_vlv"));

                    mOrderInfo.setAmount(serverInfo.getString("Price"));//支付金额
                    // getInt accepts a number or numeric text, so "Count":"3" yields 3, while
                    // "Count":"abc" throws and aborts the payment.
                    mOrderInfo.setCount(serverInfo.getInt("Count"));
                    mOrderInfo.setExtrasParams(serverInfo.getString("Ext"));//支付的附加参数
                    mOrderInfo.setPayParam(serverInfo.getString("productDes"));//商品详情
                    mOrderInfo.setOrderSubject(serverInfo.getString("productName"));//商品名称
                    mOrderInfo.setProductOrderId(serverInfo.getString("OrderID"));//游戏订单号

                    // The failure reason s is not forwarded; Unity only sees funName onPayFailed.
                    QGManager.pay(mActivity, mRoleInfo, mOrderInfo, new QGCallBack() {
                        @Override
                        public void onSuccess() {
                            //支付成功后的回调
                            try {
                                JSONObject mJsonObject = new JSONObject();
                                mJsonObject.put("funName", "onPaySuccess");
                                mJsonObject.put("desc", "支付成功");
                                CallBackUnityInterface(mJsonObject.toString());     // 回调Unity
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String s) {
                            try {
                                JSONObject mJsonObject = new JSONObject();
                                mJsonObject.put("funName", "onPayFailed");
                                mJsonObject.put("desc", "支付失败");
                                CallBackUnityInterface(mJsonObject.toString());     // 回调Unity
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 登录
    public void OnLogin(final String jsonData) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Posted again from inside the outer Runnable; since that already runs on the
                    // UI thread, runOnUiThread runs this body immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success Unity receives onLoginSuccess with the uid and token read
                            // from QGManager; a failed login sends Unity nothing.
                            QGManager.login(mActivity, new QGCallBack() {
                                @Override
                                public void onSuccess() {
                                    //登录成功后回调Unity，并判断用户是否实名
                                    Log.i(tag,"login success： " + QGManager.getUID());

                                    try {
                                        JSONObject Info = new JSONObject();
                                        Info.put("funName", "onLoginSuccess");
                                        Info.put("desc", "登录成功");
                                        Info.put("uid",QGManager.getUID());
                                        Info.put("token",QGManager.getLoginToken());
                                        CallBackUnityInterface(Info.toString());     // 回调Unity
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The real-name result is only logged and is not part of the
                                    // message sent to Unity.
                                    if (true == QGManager.getRealName()) {
                                        Log.i(tag,"real success");
                                    }else {
                                        Log.i(tag,"real fail");
                                    }
                                }

                                @Override
                                public void onFailed(String s) {
                                    // 登录失败
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 提交玩家信息
    public void OnSubmitInfo(final String jsonData) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    // All seven keys below are required, and any missing one aborts before
                    // setGameRoleInfo with only a printed stack trace.
                    JSONObject serverInfo = new JSONObject(jsonData);

                    QGRoleInfo gameRole = new QGRoleInfo();

                    gameRole.setRoleLevel(serverInfo.getString("Role_lv"));//角色等级
                    gameRole.setBalance(serverInfo.getString("Role_Balance"));//角色游戏货币
                    gameRole.setPartyName(serverInfo.getString("Role_PartyName"));//玩家帮派
                    gameRole.setRoleId(serverInfo.getString("Role_id"));//角色ID
                    gameRole.setRoleName(serverInfo.getString("Role_name"));//角色名称
                    gameRole.setServerName(serverInfo.getString("ServerName"));//服务器名称
                    //角色VIP等级
                    gameRole.setVipLevel(serverInfo.getString("Role_vlv"));

                    // MainActivity.this is needed because inside the Runnable, this refers to the
                    // Runnable itself.
                    QGManager.setGameRoleInfo(MainActivity.this, gameRole);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 退出账号
    public void OnLogOut(final String jsonData) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Takes no callback of its own; the only logout-related Unity message in this
                    // class comes from the listener set in onCreate.
                    QGManager.logout(MainActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause () {
        super.onPause();
        // Hidden on every pause; onResume shows it again only when a UID is present.
        QGManager.hideFloat();
        TeaAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断当前账号是否登录，如果登录就显示悬浮按钮
        if (!TextUtils.isEmpty(QGManager.getUID())) {
            QGManager.showFloat();
        }
        TeaAgent.onResume(this);
    }


    //应用退出
    public void OnExit(final String jsonData) {


        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Only success is reported, as onExitSuccess; onFailed sends Unity nothing.
                    QGManager.exit(MainActivity.this, new QGCallBack() {
                        @Override
                        public void onSuccess() {
                            try {
                                JSONObject mJsonObject = new JSONObject();
                                mJsonObject.put("funName", "onExitSuccess");
                                mJsonObject.put("desc", "退出成功");
                                CallBackUnityInterface(mJsonObject.toString());     // 回调Unity
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String s) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void OnAdPayStatistics(final String jsonData) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {
                    JSONObject serverInfo = new JSONObject(jsonData);

                    // The UID and user name come from QGManager, the role, order and product
                    // values from the JSON, and the last two arguments are fixed literals.
                    QGManager.adPayStatistics(QGManager.getUID(),
                            QGManager.getUserName(),
                            serverInfo.getString("Role_id"),
                            serverInfo.getString("OrderID"),//订单信息
                            serverInfo.getString("productId"),
                            serverInfo.getString("productName"),
                            1.0f,
                            "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 回调Unity接口
    public void CallBackUnityInterface(String callBackData) {
        // Every exception is caught here, so a failed send cannot escape into the QGManager
        // callbacks that call this method.
        try {
            // OnExternCall 为 Unity 中 GameApp 对象接收回调的方法名
            // callBackData 为json格式字符串，其中 funName 表示回调类型
            UnityPlayer.UnitySendMessage("GameApp","OnExternCall",callBackData );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void InitTouTiaoSDK() {
        try {
            Log.i("Android", "init TouTiao begin");

            // App name and channel are fixed literals; if init throws, the error is printed and
            // onCreate carries on.
            TeaAgent.init(TeaConfigBuilder.create(this)
                    .setAppName("chuangshitulong")    //申请的app在头条侧命名
                    .setChannel("chuangshitulong")    //渠道
                    .setAid(0)    //头条侧应用ID
                    .createTeaConfig());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //注册埋点，给unity调用
    public void setRegister (String jsonData) {
        try {

            JSONObject param = new JSONObject(jsonData);
            Log.i("Android", "setRegister begin");
            // Expects {"method":..., "is_success":...}; getBoolean accepts true or the text
            // "true", and anything else throws and is printed.
            EventUtils.setRegister(param.getString("method"), param.getBoolean("is_success"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //支付埋点，给unity调用
    public void setPurchase (String jsonData) {
        try {

            JSONObject param = new JSONObject(jsonData);
            Log.i("Android", "setPurchase begin");
            // Needs all eight keys; content_num and currency_amount are read as ints, so
            // "currency_amount":6.5 is passed as 6.
            EventUtils.setPurchase(param.getString("content_type"),
                    param.getString("content_name"),
                    param.getString("content_id"),
                    param.getInt("content_num"),
                    param.getString("payment_channel"),
                    param.getString("currency"),
                    param.getBoolean("is_success"),
                    param.getInt("currency_amount"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置头条侧userid
    public void setToutTioaoUserId (String jsonData) {
        try {

            JSONObject param = new JSONObject(jsonData);
            Log.i("Android", "setUserUniqueID begin");
            // The ID is read as text, so a numeric "userID":1001 is passed as "1001".
            TeaAgent.setUserUniqueID(param.getString("userID"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
