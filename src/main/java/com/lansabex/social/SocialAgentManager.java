/*
 * Loads SocialAgent implementations whose class names come from XML entries in an asset config,
 * creates them by reflection, and sends activity lifecycle events and social operations (login,
 * share, invite, user info, page launching) to the agent whose getType matches a requested
 * integer. No agent exists until init has run; activityOnCreate calls it, and the inited flag,
 * checked under the instance lock, lets its body run once. Most user-facing operations are posted
 * to the main thread through ThreadUtils and answer through ConfigListener callbacks or EventBus
 * CodedArgs events. Separately, an app id string is stored and handed to ResultListener callbacks
 * registered before or after it is set.
 */
package com.lansabex.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.social.agent.SocialAgent;

import app.common.util.text.codec.ByteDecoder;
import app.pay.CodedArgs;
import app.common.util.text.codec.StringDecoder;
import app.monitor.api.ConfigListener;
import app.monitor.api.ResultListener;
import app.monitor.api.SdkParams;
import app.stats.report.SdkManager;
import app.settings.base.SettingsProxy;
import app.device.util.AssetConfigLoader;
import app.device.util.LogUtil;
import app.device.util.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Used as a process-wide singleton through getInstance; the agents list and defaultAgentType are
 * filled in only by init.
 */
public class SocialAgentManager {
    private static final String TAG = "SocialAgentManager";
    /**
     * Created lazily by getInstance, with no locking around the null check.
     */
    private static SocialAgentManager instance = null;
    /**
     * Class names gathered by loadAgentClassNames. It is static, so all instances share it, and it
     * is cleared at the start of each load.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {
    };
    /**
     * Listeners waiting for wxAppid, created on first registration. Copy-on-write lets
     * notifyWxConfigCallbacks remove entries while iterating without a
     * ConcurrentModificationException, because the iterator walks a snapshot.
     */
    private CopyOnWriteArrayList<ResultListener> wxConfigCallbacks;
    /**
     * Agents are appended only from the initialize completion callback in loadAgentClass, so an
     * agent whose initialization has not reported done is invisible to every lookup and lifecycle
     * call.
     */
    private List<SocialAgent> agents = new ArrayList<>();
    /**
     * Guards init so the loading work runs once per instance.
     */
    private boolean inited = false;
    /**
     * Agent type used by getDefaultAgent: 0 until init sets it to 1, and then possibly to 2, 3 or
     * 4 from an asset.
     */
    private int defaultAgentType = 0;
    /**
     * Volatile so a value written by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppid;

    /**
     * Reads an asset config name from SettingsProxy, loads that config's entries with
     * AssetConfigLoader, and parses each entry as an XML document. The text of the first element
     * with a fixed tag is appended to agentClassNames. A null context leaves the previous names in
     * place; otherwise the list is cleared first.
     */
    private void loadAgentClassNames(Context context) {
        LogUtil.logNotice(ByteDecoder.decode(new byte[0], 216), ByteDecoder.decode(new byte[0], 225));
        if (context == null) {
        } else {
            agentClassNames.clear();
            try {
                String socialAgentConfigFileName = SettingsProxy.current().readSetting(ByteDecoder.decode(new byte[0], 217));
                LogUtil.logNotice(StringDecoder.decode(new byte[0], 232), ByteDecoder.decode(new byte[0], 119) + socialAgentConfigFileName);
                List<String> configurations = AssetConfigLoader.loadEntries(context, socialAgentConfigFileName);
                LogUtil.logNotice(StringDecoder.decode(new byte[0], 186), StringDecoder.decode(new byte[0], 223) + configurations);
                // A null or empty entry list returns with agentClassNames empty, so init then
                // creates no agents.
                if (configurations == null || configurations.size() == 0) {
                    LogUtil.logNotice(ByteDecoder.decode(new byte[0], 233), StringDecoder.decode(new byte[0], 68));
                    return;
                }
                Iterator iterator = configurations.iterator();

                // Each entry is an XML document; its first matching element holds an agent class name.
                while (iterator.hasNext()) {
                    String data = (String) iterator.next();
                    // A fresh parser is built for each entry; each entry must be a complete XML
                    // document on its own.
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    // getBytes uses the platform default charset, so the entry text must survive
                    // that round trip to parse correctly.
                    Document doc = db.parse(new ByteArrayInputStream(data.getBytes()));
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        LogUtil.logNotice(ByteDecoder.decode(new byte[0], 30), ByteDecoder.decode(new byte[0], 152));
                        NodeList nodeList = root.getElementsByTagName(ByteDecoder.decode(new byte[0], 203));
                        // Only the first matching element is used, and later ones in the same
                        // entry are ignored. item(0) returns null when there is no match, which
                        // the check below handles.
                        Element classNameNode = (Element) nodeList.item(0);
                        if (classNameNode != null) {
                            agentClassNames.add(classNameNode.getTextContent());
                            LogUtil.logNotice(StringDecoder.decode(new byte[0], 77), StringDecoder.decode(new byte[0], 116) + classNameNode.getTextContent());
                        }
                    }
                }
            } catch (IOException e) {
                // A parse or I/O failure ends the whole loop. Names collected before the failing
                // entry stay in the list, and later entries are never read.
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                // Any other throwable is logged and rethrown, so it leaves init after inited has
                // already been set.
                LogUtil.logNotice(StringDecoder.decode(new byte[0], 110), StringDecoder.decode(new byte[0], 126));
                throw t;
            }
            LogUtil.logNotice(ByteDecoder.decode(new byte[0], 223), StringDecoder.decode(new byte[0], 48));
        }

    }

    /**
     * Loads className with this class's loader and, if the class implements SocialAgent, builds it
     * with its no-argument constructor and calls initialize with the SdkManager context. A null
     * name, a class that is not a SocialAgent, or any Exception from loading or construction
     * produces no agent and no error.
     */
    private void loadAgentClass(final String className) {
        LogUtil.logNotice(ByteDecoder.decode(new byte[0], 18), ByteDecoder.decode(new byte[0], 151) + className);
        if (className == null) {
        } else {
            final Class requiredClass = SocialAgent.class;
            final ClassLoader loader = this.getClass().getClassLoader();

            try {
                Class cls = loader.loadClass(className);
                if (requiredClass.isAssignableFrom(cls)) {
                    // newInstance needs an accessible no-argument constructor; otherwise it
                    // throws, and the catch below drops the class.
                    SocialAgent agent = (SocialAgent) cls.newInstance();
                    LogUtil.logNotice(StringDecoder.decode(new byte[0], 22), ByteDecoder.decode(new byte[0], 77));
                    // The agent is only registered once its initialization has finished.
                    agent.initialize(SdkManager.sharedInstance().getContext(), new Runnable() {
                        public void run() {
                            LogUtil.logNotice(ByteDecoder.decode(new byte[0], 35), ByteDecoder.decode(new byte[0], 47) + className);
                            // Agents are registered in the order their initialize callbacks
                            // complete, not in the order of the class names. getAgent returns the
                            // first match, so this order decides which of two same-type agents
                            // wins.
                            agents.add(agent);
                        }
                    });
                } else {
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Not synchronized: two threads calling this at the same time could each see null.
     */
    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }

        return instance;
    }

    /**
     * Each lifecycle forwarder walks agents in registration order and passes the call through
     * unchanged; agents still initializing are skipped because they are not yet in the list.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onConfigurationChanged(activity, newConfig);
        }

    }

    /**
     * The only lifecycle method that starts loading. The first call runs init, so the loop below
     * reaches only agents whose initialize completed synchronously within init.
     */
    public void activityOnCreate(Activity activity) {
        this.init();
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onCreate(activity);
        }

    }

    public void activityOnDestroy(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onDestroy(activity);
        }

    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onNewIntent(activity, intent);
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onPause(activity);
        }

    }

    public void activityOnRestart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onRestart(activity);
        }

    }

    public void activityOnResume(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onResume(activity);
        }

    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onSaveInstanceState(activity, outState);
        }

    }

    public void activityOnStop(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onStop(activity);
        }

    }

    /**
     * Forwards onStart to every registered agent, like the other lifecycle methods.
     */
    public void activityonStart(Activity activity) {
        Iterator iterator = this.agents.iterator();

        while (iterator.hasNext()) {
            SocialAgent agent = (SocialAgent) iterator.next();
            agent.onStart(activity);
        }

    }

    /**
     * Unlike login, this runs on the caller's thread. The result is only logged as a flattened
     * map, and the call does nothing when no agent matches.
     */
    public void askPeopleForSomething(int publicReserve, String[] packageName, String className, String fileUri, int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.ask(publicReserve, packageName, className, fileUri, new ConfigListener() {
                @Override
                public void onConfigLoaded(SdkParams result) {
                    LogUtil.logDebug(TAG, "ask result " + toMap(result));
                }
            });
        }
    }

    /**
     * Linear scan that returns the first agent whose getType equals type. It returns null when
     * none matches, which includes every call made before init.
     */
    public SocialAgent getAgent(int type) {
        Iterator iterator = this.agents.iterator();

        SocialAgent agent;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            agent = (SocialAgent) iterator.next();
        } while (agent.getType() != type);

        return agent;
    }

    /**
     * defaultAgentType is 0 before init, so this normally finds nothing until init has run.
     */
    public SocialAgent getDefaultAgent() {
        return this.getAgent(this.defaultAgentType);
    }

    /**
     * Returns the agent's login params flattened by toMap, or null when no agent has that type or
     * the agent has no params. An empty map means params with no entries.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            SdkParams result = agent.getLoginParams();
            if (result != null) {
                return toMap(result);
            }
        }

        return null;
    }

    /**
     * Same contract as getLoginResult, but for the agent's user info params.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            SdkParams result = agent.getUserInfoParams();
            if (result != null) {
                return toMap(result);
            }
        }

        return null;
    }

    /**
     * Under the instance lock: load class names, create agents, then choose the default type. The
     * default starts at 1 and changes only when the first matching element of a fixed asset equals
     * one of four names, ignoring case; for example, the third name gives 3. An unknown name, a
     * missing asset or a parse failure leaves it at 1.
     */
    public void init() {
        synchronized (this) {
            if (!this.inited) {
                // Set before loading, so a failure partway through still marks the instance as
                // initialized and later calls do not retry.
                this.inited = true;
                this.loadAgentClassNames(SdkManager.sharedInstance().getContext());
                Iterator iterator = agentClassNames.iterator();

                while (iterator.hasNext()) {
                    String className = (String) iterator.next();
                    this.loadAgentClass(className);
                }

                this.defaultAgentType = 1;

                try {
                    InputStream sensitiveWordsFile = SdkManager.sharedInstance().getContext().getAssets().open(ByteDecoder.decode(new byte[0], 5));
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    Document doc = db.parse(sensitiveWordsFile);
                    Element root = doc.getDocumentElement();
                    if (root != null) {
                        NodeList nodeList = root.getElementsByTagName(ByteDecoder.decode(new byte[0], 213));
                        // Only the first matching element decides the default; a missing element
                        // keeps type 1.
                        Element defaultNode = (Element) nodeList.item(0);
                        if (defaultNode != null) {
                            String defaultName = defaultNode.getTextContent();
                            if (defaultName.equalsIgnoreCase(StringDecoder.decode(new byte[0], 184))) {
                                this.defaultAgentType = 1;
                            } else if (defaultName.equalsIgnoreCase(ByteDecoder.decode(new byte[0], 163))) {
                                this.defaultAgentType = 2;
                            } else if (defaultName.equalsIgnoreCase(StringDecoder.decode(new byte[0], 57))) {
                                this.defaultAgentType = 3;
                            } else if (defaultName.equalsIgnoreCase(ByteDecoder.decode(new byte[0], 11))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Posted to the main thread. It needs params to contain a given entry, then parses an entry's
     * value with Integer.parseInt as the agent type. A non-numeric value throws
     * NumberFormatException inside the posted runnable, and the invite result is discarded.
     */
    public void invite(final HashMap<String, String> params) {
        ThreadUtils.postToMainThread(new Runnable() {
            public void run() {
                if (params != null) {
                    if (params.get(ByteDecoder.decode(new byte[0], 48)) != null) {
                        SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[0], 175))));
                        if (agent != null) {
                            agent.invite(params, new ConfigListener() {
                                @Override
                                public void onConfigLoaded(SdkParams result) {
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously and returns false when params is null, the required entry is missing or
     * no agent matches the parsed type.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null) {
            if (params.get(ByteDecoder.decode(new byte[0], 168)) != null) {
                SocialAgent agent = getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[0], 53))));
                if (agent != null) {
                    return agent.isInviteEnabled();
                }
            }
        }

        return false;
    }

    /**
     * False when no agent of this type is registered, which includes before init.
     */
    public boolean isInited(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        return agent != null ? agent.isInited() : false;
    }

    /**
     * False when no agent of this type is registered, otherwise the agent's own login state.
     */
    public boolean isLogined(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        return agent != null ? agent.isLogined() : false;
    }

    /**
     * A type with no registered agent counts as unsupported.
     */
    public boolean isSupportSocialAgent(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        return agent != null ? agent.isSupported() : false;
    }

    /**
     * Forwarded on the caller's thread; it does nothing when no agent matches.
     */
    public void launchMiniProgram(int agentType, String userName, String path) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(userName, path);
        }

    }

    /**
     * Only agentType 3 does anything. getPackageInfo throws when the package is not installed,
     * which sends control to the catch block. That block opens a URI built from marketPage instead
     * of pageurl. A failure in the first startActivity also lands there.
     */
    public void launchPage(int agentType, String pageurl, String marketPage) {
        if (agentType == 3) {
            // Open the page in the installed app if present, otherwise fall back to the second address.
            try {
                SdkManager.sharedInstance().getContext().getPackageManager().getPackageInfo(ByteDecoder.decode(new byte[0], 37), 0);
                Uri uri = Uri.parse(ByteDecoder.decode(new byte[0], 130) + pageurl);
                // started from the application context: a new task is required
                SdkManager.sharedInstance().getContext().startActivity(new Intent(StringDecoder.decode(new byte[0], 208), uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                // An exception thrown by this fallback startActivity is not caught and reaches the
                // caller.
                Uri uri = Uri.parse(ByteDecoder.decode(new byte[0], 28) + marketPage);
                SdkManager.sharedInstance().getContext().startActivity(new Intent(StringDecoder.decode(new byte[0], 42), uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

        }
    }

    /**
     * Posted to the main thread. The outcome is published as CodedArgs with code 0, and success is
     * true only when the flattened result is non-empty, so a null result counts as failure. With
     * no matching agent, no event is posted.
     */
    public void login(final int agentType) {
        ThreadUtils.postToMainThread(new Runnable() {
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new ConfigListener() {
                        @Override
                        public void onConfigLoaded(SdkParams result) {
                            EventBus.getDefault().post(new CodedArgs(0, !toMap(result).isEmpty()));
                        }
                    });
                }

            }
        });
    }

    /**
     * Same as login(int), but passes publicReserve to the agent's two-argument login.
     */
    public void login(final int agentType, final int publicReserve) {
        ThreadUtils.postToMainThread(new Runnable() {
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(publicReserve, new ConfigListener() {
                        @Override
                        public void onConfigLoaded(SdkParams result) {
                            EventBus.getDefault().post(new CodedArgs(0, !toMap(result).isEmpty()));
                        }
                    });
                }

            }
        });
    }

    /**
     * Hands the caller's listener to the agent. With no agent, f gets null on the main thread, so
     * f must not be null in that case.
     */
    public void login(final int agentType, final ConfigListener f) {
        ThreadUtils.postToMainThread(new Runnable() {
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(f);
                } else {
                    f.onConfigLoaded(null);
                }

            }
        });
    }

    /**
     * Posted to the main thread; it does nothing when no agent matches.
     */
    public void logout(final int agentType) {
        ThreadUtils.postToMainThread(new Runnable() {
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }

            }
        });
    }

    /**
     * Posted to the main thread; it does nothing when no agent matches.
     */
    public void openApplication(final int agentType) {
        ThreadUtils.postToMainThread(new Runnable() {
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }

            }
        });
    }

    /**
     * Always looks up agent type 1. As with login(int, ConfigListener), f gets null when that
     * agent is absent.
     */
    public void openWxCustomer(final String corpId, final String kfUrl, final ConfigListener f) {
        ThreadUtils.postToMainThread(new Runnable() {
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(corpId, kfUrl, f);
                } else {
                    f.onConfigLoaded(null);
                }

            }
        });
    }

    /**
     * If an app id is already set, f is called at once on the caller's thread and never stored.
     * Otherwise f is queued until setWxAppid. A null f is ignored. For example, listener A
     * registered early is queued; after setWxAppid, listener B registered later is called
     * directly.
     */
    public void registerWxConfigCallback(ResultListener f) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList();
        }

        if (f != null) {
            if (!TextUtils.isEmpty(this.wxAppid)) {
                f.onResult(this.wxAppid);
            } else {
                this.wxConfigCallbacks.add(f);
            }

        }
    }

    public void setUserInfo(int agentType, HashMap<String, String> params) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(params);
        }

    }

    /**
     * Notifies even when appid is empty. Queued listeners then receive the empty value and are
     * removed, and later registrations are queued again because isEmpty is true.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        this.notifyWxConfigCallbacks();
    }

    /**
     * Same flow as invite: posted to the main thread, the agent type is parsed from params, and
     * the share result is only logged.
     */
    public void share(final HashMap<String, String> params) {
        ThreadUtils.postToMainThread(new Runnable() {
            public void run() {
                if (params != null) {
                    if (params.get(StringDecoder.decode(new byte[0], 249)) != null) {
                        SocialAgent agent = SocialAgentManager.getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[0], 110))));
                        if (agent != null) {
                            agent.share(params, new ConfigListener() {
                                @Override
                                public void onConfigLoaded(SdkParams result) {
                                    LogUtil.logDebug(TAG, "share result " + toMap(result));

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * A publicReserve of 0 selects the one-argument updateUserInfo; any other value is passed
     * along. Both paths publish through postUserInfo.
     */
    public void updateUserInfo(final int agentType, final int publicReserve) {
        ThreadUtils.postToMainThread(new Runnable() {
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    if (publicReserve == 0) {
                        agent.updateUserInfo(new ConfigListener() {
                            @Override
                            public void onConfigLoaded(SdkParams result) {
                                postUserInfo(result);
                            }
                        });
                    } else {
                        agent.updateUserInfo(new ConfigListener() {
                            @Override
                            public void onConfigLoaded(SdkParams result) {
                                postUserInfo(result);
                            }
                        }, publicReserve);
                    }
                }

            }
        });
    }

    /**
     * Passes the caller's listener through. When no agent matches, f gets null on the main thread.
     */
    public void updateUserInfo(final int agentType, final ConfigListener f) {
        ThreadUtils.postToMainThread(new Runnable() {
            public void run() {
                SocialAgent agent = SocialAgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(f);
                } else {
                    f.onConfigLoaded(null);
                }

            }
        });
    }

    /**
     * Never returns null. A null result becomes an empty map, which callers treat as failure.
     */
    private static HashMap<String, String> toMap(SdkParams result) {
        HashMap<String, String> map = new HashMap<>();
        if (result != null) {
            result.putParams(map);
        }
        return map;
    }

    // The game hears user info through the same event as its own getUserInfo call.
    private static void postUserInfo(SdkParams result) {
        HashMap<String, String> map = toMap(result);
        EventBus.getDefault().post(new CodedArgs(1, !map.isEmpty(), new JSONObject(map).toString()));
    }

    /**
     * Locks on the class object, not the instance lock used by init. Each queued listener gets the
     * current wxAppid and is then removed, so each listener is called once.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (SocialAgentManager.class) {
            if (this.wxConfigCallbacks != null) {
                if (this.wxConfigCallbacks.size() != 0) {
                    Iterator iterator = this.wxConfigCallbacks.iterator();

                    while (iterator.hasNext()) {
                        ResultListener f = (ResultListener) iterator.next();
                        f.onResult(this.wxAppid);
                        this.wxConfigCallbacks.remove(f);
                    }

                    // Returning here skips the log line below, which is written only when nothing
                    // was queued.
                    return;
                }
            }

            LogUtil.logInfo(ByteDecoder.decode(new byte[0], 130), StringDecoder.decode(new byte[0], 40));
        }
    }
}
