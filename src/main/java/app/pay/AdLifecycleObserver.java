package app.pay;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;

import java.util.HashMap;

/**
 * 游戏与各 SDK 模块之间的门面：UnityGameActivity 的桥接方法都转到这里
 */
public class AdLifecycleObserver implements LifecycleObserver {

    private static volatile AdLifecycleObserver instance;

    public static AdLifecycleObserver getInstance() {
        if (instance == null) {
            synchronized (AdLifecycleObserver.class) {
                if (instance == null) {
                    instance = new AdLifecycleObserver();
                }
            }
        }
        return instance;
    }

    public interface ResultCallback {
        void onResult(boolean result, String content);
    }

    public interface ExitCallback {
        void onExit();
    }

    public void initContext(Activity activity) {
    }

    public void requestPermissions(String permission) {
    }

    public void setLogFlag(boolean flag) {
    }

    public void setDomainType(int type) {
    }

    public void initGameConfig(int payCode) {
    }

    public void login(int autoFlag, ResultCallback arg1) {
    }

    public void getUserInfo(int userInfoFlag, ResultCallback arg1) {
    }

    public void loginAndGetUserInfo(int autoFlag, ResultCallback arg1) {
    }

    public void reportUserGameInfo(String userId, String userLevel, int userGold, String userName, String arg4, String arg5, int arg6, int arg7, String arg8) {
    }

    public void gameHolidays() {
    }

    public void orderPayWithType(int itemPrice, int itemType, int itemPrice2, String itemName) {
    }

    public void orderPay(String itemName) {
    }

    public void orderPay(int itemPrice, String itemName) {
    }

    public void orderPay(int itemPrice, int itemType, String payMethod) {
    }

    public void openExitGame() {
    }

    public void setKeyEnable(boolean enable, long arg1) {
    }

    public boolean getKeyEnable() {
        return false;
    }

    public void TJCustomEvent(String eventId, HashMap<String,String> map) {
    }

    public void TJEventValue(String eventId, HashMap<String,String> map, int iEventId) {
    }

    public void openUrl(String url) {
    }

    public boolean isMoreGameBtn() {
        return false;
    }

    public String getRedPacketSwitch() {
        return null;
    }

    public void openQuestionnaire(String url) {
    }

    public void openYsAd(String type, int x, int width, int height) {
    }

    public boolean CDKeyIsSupport() {
        return false;
    }

    public void openQuestionH5(String url) {
    }

    public String getNativeData(String key) {
        return null;
    }

    public void getProdouctData() {
    }

    public void getOrderData(String callbackObj) {
    }

    public void getSurveyWinConfig() {
    }

    public int getSurveyResState() {
        return 0;
    }

    public String getUnshippedOrderList() {
        return null;
    }

    public void getUnshippedOrderListInThread() {
    }

    public void checkOrderId(String thOrderId) {
    }

    public String consumePayOrder(String odList) {
        return null;
    }

    public void replenishmentPayOrder() {
    }

    public void useCDKey(String key) {
    }

    public void getQuestionWinConfig() {
    }

    public int getBannerHeight(String origin) {
        return 0;
    }

    public void requestXyxConfig(String xyxId) {
    }

    public String getXyxConfigString() {
        return null;
    }

    public void openSurveyH5(String url) {
    }

    public void openDialogWeb(String url, String title) {
    }

    public void openIntegralActivity() {
    }

    public String wordFilter(String context) {
        return null;
    }

    public void wordFilterUpdate() {
    }

    public void pvpTicketReport(int key, int num) {
    }

    public void netCashQuickAward(int type, String currency, int valueMsg) {
    }

    public void OpenWebGLGame(String id) {
    }

    public void openAd(String type, int x, int y, int width, int height) {
    }

    public void closeAd(String type) {
    }

    public void getCashConfig() {
    }

    public void cashMoney(int type, String name, String number, float ad, int state) {
    }

    public boolean grantedPermission(String name) {
        return false;
    }

    public int getCurBatteryLev() {
        return 0;
    }

    public void shockPhone() {
    }

    public void certification(String name, String number) {
    }

    public void reportUserData(String callbackObj) {
    }

    public void getReportUserData() {
    }

    public boolean getAuditSwitch() {
        return false;
    }

    public String getSignature() {
        return null;
    }

    public void closeAutoPos(String adtype) {
    }

    public void openAutoPos(String adtype) {
    }

    public void openAppraise() {
    }

    public String getOpenGLVersion() {
        return null;
    }

    public void openPrivacyPolicy() {
    }

    public void openUserAgreementByWeb() {
    }

    public String getAppName() {
        return null;
    }

    public void openUserAgreement() {
    }

    public void setAuthForceClose(boolean flag) {
    }

    public void openAuth() {
    }

    public void openUserAgreementNoCompany() {
    }

    public boolean openNotificationSettings() {
        return false;
    }

    public void getMailConfig(String key) {
    }

    public String getImei() {
        return null;
    }

    public void sumbitRankData(String key, int first, int second, int limit, int number) {
    }

    public void openRank() {
    }

    public void updateOrderState(String key) {
    }

    public void openFeedback() {
    }

    public String getImsi() {
        return null;
    }

    public boolean getConsumeOrderSwitch() {
        return false;
    }

    public void exposure(String value1, String value2) {
    }

    public void updateADCfg() {
    }

    public void closeMSGAD(String key) {
    }

    public void showMsgAD(String value1, String value2) {
    }

    public String getBuyUserId() {
        return null;
    }

    public String getUuid() {
        return null;
    }

    public void setForceUpdate(boolean flag) {
    }

    public void setExitCallBack(ExitCallback arg0) {
    }

    public void hideUpdateWin() {
    }

    public boolean isKey() {
        return false;
    }

    public void inviteVisit() {
    }

    public void inviteWithDraw(int key, float flag) {
    }

    public void inviteADReport(int flag) {
    }

    public void invitePassReport(int flag) {
    }

    public void pvpAdReport(int flag) {
    }

    public void inviteGetRankInfo() {
    }

    public void getInviteInfo() {
    }

    public void inviteShare() {
    }

    public void inviteLogin() {
    }

    public void pvpGameStart(String key) {
    }

    public void pvpLogin(String one, String two, String three) {
    }

    public void pvpReceiveAward(String key) {
    }

    public void openWxCustomer(String name, String userKey, ResultCallback arg2) {
    }

    public void orderPay(int paramInt1, int paramInt2, String paramString1, String paramString2, int paramInt3, String paramString3, String paramString4, String paramString5, String paramString6) {
    }

    public void orderPay(HashMap<String,String> info) {
    }

    public void orderPay(int amount, HashMap<String,String> info) {
    }

    public void orderPay(int orderFlag, int orderPrice, int itemId, String payType) {
    }

    public void openMoreGame() {
    }

    public boolean isPayReady() {
        return false;
    }

    public void pvpBindWX(String info, String name, String dis) {
    }

    public void inviteBindWX(String info, String name, String cash, String cost) {
    }

    public void netCashGetWithDrawConfig() {
    }

    public void pvpWithDraw(String key) {
    }

    public void pvpWithDrawList(int info, int name) {
    }

    public void netCashWithdraw(String name, int sceneFrom, float amount) {
    }

    public void netCashLimitWithdraw(String name, int sceneFrom, float amount) {
    }

    public void netCashBindWX(String info, String name, String dis, String alipay) {
    }

    public void netCashWXLogin(String info, String name, String dis, String alipay) {
    }

    public void netCashBindAL(String id) {
    }

    public void netCashGetUserInfo(String info, String name) {
    }

    public void netCashGetRequireWithDraw(String name, String aid, float amount) {
    }

    public void netCashGetNewWithDraw(String name, String aid, float amount) {
    }

    public void netCashLogin() {
    }

    public void netCashGetCoins() {
    }

    public void netCashGetPigglyInfo() {
    }

    public void netCashAwardCoins(int flag) {
    }

    public void netCashGetRecordRequire(String flag) {
    }

    public void netCashWithDrawCoins(String key, int uid, float coins) {
    }

    public void netCashGetPiggly() {
    }

    public void netCashEnterWallet() {
    }

    public void openMarket(String url) {
    }

    public int openDeepLink(String url) {
        return 0;
    }

    public void openInnerUrl(String url) {
    }

    public void openMarketPlus(String url, String market) {
    }

    public void getInviteDrawList(int a, int b) {
    }

    public void getInviteDevoteList(int a, int b) {
    }

    public void openClientCenter(String l, String d, boolean f) {
    }

    public void reportIntegral(String data) {
    }

    public void getIntegralData() {
    }

    public String getLsn() {
        return null;
    }

    public String nativeGetConfigString() {
        return null;
    }

    public String getAutoNodeInfo() {
        return null;
    }

    public void setNodeInfo(String content) {
    }

    public String getOaid() {
        return null;
    }

    public void openNewIntegralActivity(String callbackObj) {
    }

    public void openNewIntegralActivityV3(String callbackObj) {
    }

    public void bonus(double amount, int source) {
    }

    public void buy(String item, int number, double price) {
    }

    public void TJChargeResult(String info) {
    }

    public void TJCustomEvent(String eventId) {
    }

    public void TJPay(double money, double coin, int source) {
    }

    public void TJPayAndBuy(double money, String item, int number, double price, int source) {
    }

    public void getDefaultPayType() {
    }

    public void profileSignIn(String userId, String provider) {
    }

    public void profileSignOff() {
    }

    public void use(String item, int number, double price) {
    }

    public void bonus(String item, int number, double price, int source) {
    }

    public void TJCustomEvent(String eventId, String label) {
    }

    public void applicationExit() {
    }

    public int authState() {
        return 0;
    }

    public void closeAccount() {
    }

    public void downloadApp(String url) {
    }

    public void failLevel(String level, String reason) {
    }

    public void finishLevel(String level, String reason) {
    }

    public void startLevel(String level) {
    }

    public void gameSystemBind(String value1, String value2, String value3, String value4, String value5, int type) {
    }

    public void gameSystemLogin(int arg0, String value1, String value2, String value3, String value4, int int1, int int2, int int3, int int4, HashMap<String,String> map, String extra1, String extra2, String extra3) {
    }

    public void gameSystemLogin(int arg0, String arg1, String value1, String value2, String value3, int int1, int int2, int int3, int int4, String extra0, String extra1, String extra2, String extra3) {
    }

    public void gameSystemReport(int arg0, String value, int int1, int int2, int int3, HashMap<String,String> map, String extra1, String extra2) {
    }

    public void gameSystemReport(int arg0, String value, int int1, int int2, int int3, String extra0, String extra1, String extra2) {
    }

    public String getAdPositionParam(String position, String key) {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getAppKey() {
        return null;
    }

    public String getAppid() {
        return null;
    }

    public String getAssetsFileData(String fileName) {
        return null;
    }

    public void getBlackConfig(String key) {
    }

    public int getButtonType(int id) {
        return 0;
    }

    public String getBuyChannel() {
        return null;
    }

    public String getChannel() {
        return null;
    }

    public int getChargeStatus() {
        return 0;
    }

    public void getChatList() {
    }

    public String getCity() {
        return null;
    }

    public String getConfigValue(String key) {
        return null;
    }

    public String getConfigVigameValue(String key) {
        return null;
    }

    public String getCustomSwitch(String key) {
        return null;
    }

    public String getDefaultFeeInfo() {
        return null;
    }

    public String getDefaultFeeItem(int id) {
        return null;
    }

    public void getDhmInfo(String key) {
    }

    public String getDnid() {
        return null;
    }

    public long getElapsedRealtime() {
        return 0;
    }

    public String getFeeInfoByType(int type) {
        return null;
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        return null;
    }

    public int getGiftCtrlFlagUse(int id) {
        return 0;
    }

    public void getHbGroupMsg(int type, String key) {
    }

    public int getHideAdFlag() {
        return 0;
    }

    public String getIp() {
        return null;
    }

    public int getIsHarmonyOs() {
        return 0;
    }

    public String getLaunchOption() {
        return null;
    }

    public void getLostOrderData() {
    }

    public void getLostOrderDataV3() {
    }

    public int getMarketType() {
        return 0;
    }

    public int getMusicVolume() {
        return 0;
    }

    public int getNetState() {
        return 0;
    }

    public void getOrderDataV3(String callbackObj) {
    }

    public String getPkgName() {
        return null;
    }

    public String getPrjid() {
        return null;
    }

    public void getProdouctDataV3() {
    }

    public int getQuestionResState() {
        return 0;
    }

    public void getSurveyVerForNet() {
    }

    public String getTasksActvitys() {
        return null;
    }

    public String getUpdateInfo() {
        return null;
    }

    public void getUserSysInfo(String key) {
    }

    public void getVerForNet() {
    }

    public String getVerName() {
        return null;
    }

    public int getVideoLimitOpenNum() {
        return 0;
    }

    public void getWeChatInfo(int type) {
    }

    public String getWifiSSID() {
        return null;
    }

    public boolean identityCardVerification(String idCard) {
        return false;
    }

    public boolean isAdBeOpenInLevel(String adType, int level) {
        return false;
    }

    public boolean isAdReady(String adType) {
        return false;
    }

    public boolean isAdTypeExist(String adType) {
        return false;
    }

    public boolean isBillingPointExist(String key) {
        return false;
    }

    public boolean isExistModule(String moduleName) {
        return false;
    }

    public boolean isSupportExit() {
        return false;
    }

    public boolean isSupportSocialAgent(int type) {
        return false;
    }

    public void kafkaReport(int type, String content) {
    }

    public void notifyNotification(int id, String content, long time, int type, HashMap<String,String> info) {
    }

    public void onPageEnd(String page) {
    }

    public void onPageStart(String page) {
    }

    public void openActivityNotice() {
    }

    public void openActivityPage() {
    }

    public void openActivityWeb(String url, String title) {
    }

    public void openAd(String type) {
    }

    public void openDB() {
    }

    public void openFeedback(String content) {
    }

    public void openMiniProgram(String appId, String path) {
    }

    public void openYsAdLimitSize(String type, int x, int y, int width, int height, int limit) {
    }

    public void orderPay(int itemId) {
    }

    public void orderPay(int itemId, int itemPrice) {
    }

    public void orderPay(int paramInt1, int paramInt2, String paramString1, String paramString2, int paramInt3, String paramString3, String paramString4, String paramString5) {
    }

    public void pullLaunchAppList(String key) {
    }

    public boolean redeemEnable() {
        return false;
    }

    public void reportAbTestAction(String action) {
    }

    public void reportBalance(int type, int balance) {
    }

    public void setAccountId(String accountId) {
    }

    public void setConsumeOrderSwitch(boolean flag) {
    }

    public void setGameName(String name) {
    }

    public void setGameSystemUrl(String url) {
    }

    public void setHideAdFlag(int flag) {
    }

    public void setPayWxFirst() {
    }

    public void setPayZfbFirst() {
    }

    public void setSceneName(String sceneName) {
    }

    public void setTjParameter(String parameter) {
    }

    public void setTrackArtifact(String artifact) {
    }

    public void share(HashMap<String,String> info) {
    }

    public void shockPhoneTime(long time) {
    }

    public void showPayFailDialog() {
    }

    public void showToast(String message) {
    }

    public void updateOrderStateV3(String key) {
    }

    public void xyxAdClickExposure(boolean click, String key) {
    }
}
