/*
 * Keeps update information for the app in one registry instance: latest version code, download
 * URL, channel, version name, prompt style, update mode and release notes. The first call to
 * sharedInstance fills these fields by passing a cached JSON string from Prefs to parseJson.
 * fetchUpdate builds a request string from device and app identifiers and sends it with
 * StatsReporter.fetchRemote. The response goes to saveResponse, which stores it, marks the data
 * loaded and parses it again. The channel, version name and version tag getters prefer non-empty
 * SplashConfig overrides, and the show*Dialog methods build messages from them for NoticeLauncher.
 */
package app.info.fetch;

import android.app.Activity;
import android.text.TextUtils;

import app.common.text.codec.strings.ByteStringDecoder;
import app.common.text.codec.strings.StringDecoder;
import app.core.registry.SingletonRegistry;
import app.device.util.LogUtil;
import app.device.util.Prefs;
import app.config.SplashConfig;
import app.notice.NoticeLauncher;
import app.stats.report.StatsReporter;

import com.device.info.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager extends SingletonRegistry {

	/**
	 * The value -1 means no version code is known yet, and fetchUpdate tests for it to decide when
	 * the callback runs.
	 */
	public int latestVersionCode = -1;
	public String updateUrl = "";
	public String defaultChannel = ByteStringDecoder.decode(new byte[]{},217);
	public String defaultVersionName = StringDecoder.decode(new byte[]{},219);
	/**
	 * The value -1 means not resolved yet; getUpdateMode fills it lazily, and parseJson sets it to
	 * 0 or to the value in the response.
	 */
	public int updateMode = -1;
	public String releaseNotes = "";
	/**
	 * Only saveResponse sets this, and only for a non-empty response; once it is true, fetchUpdate
	 * skips the remote request and requestUpdate skips the cache.
	 */
	public boolean loaded = false;

	/**
	 * This is never cleared here, so the cached string is parsed at most once for each instance.
	 */
	public boolean requesting = false;

	public int promptStyle = 1;


	/**
	 * Every call runs requestUpdate, but its guard makes the cache read happen only on the first
	 * call.
	 */
	public static UpdateManager sharedInstance() {
		UpdateManager mgr = getInstance(UpdateManager.class);
		mgr.requestUpdate();
		return mgr;
	}

	public interface ResultCallback {
		void onResult(int latestVersionCode);
	}

	// Loads the cached response once, before any remote fetch has completed.
	public final void requestUpdate() {
		// If saveResponse already ran, loaded is true, so older cached values cannot overwrite a
		// newer response.
		if(!loaded && !requesting){
			requesting = true;
			parseJson(Prefs.getString(ByteStringDecoder.decode(new byte[]{},194),""));
		}
	}

	public int getPromptStyle() {
		return promptStyle;
	}

	public int getLatestVersionCode() {
		return latestVersionCode;
	}

	public String getChannel() {

		// An empty override falls back to defaultChannel, which holds either its initial value or
		// the value from the response.
		if (!TextUtils.isEmpty(SplashConfig.getInstance().getChannelOverride())) {
			return SplashConfig.getInstance().getChannelOverride();
		}
		return defaultChannel;
	}

	public void showChannelDialog(Activity activity, int version) {

		// The message joins the channel, the version (twice), the app label and the device id with
		// fixed separators; the negative button text is empty.
		String message = getChannel()
				+ StringDecoder.decode(new byte[]{},43)
				+ version
				+ ByteStringDecoder.decode(new byte[]{},134)
				+ DeviceInfo.getAppLabel()
				+ StringDecoder.decode(new byte[]{},33)
				+ version
				+ StringDecoder.decode(new byte[]{},112)
				+ DeviceInfo.getDeviceId();
		String title = StringDecoder.decode(new byte[]{},5);
		String negativeTxt ="";
		NoticeLauncher.shared().show(activity, message, title, negativeTxt);

	}

	public int getUpdateMode() {
		// The mode is resolved once. The first call takes the SplashConfig extra if it is
		// non-empty and uses 2 otherwise. A non-numeric extra makes Integer.parseInt throw, and
		// nothing here catches it.
		if (updateMode == -1) {
			if (!TextUtils.isEmpty(SplashConfig.getInstance().getExtra(StringDecoder.decode(new byte[]{},69)))) {
				updateMode = Integer.parseInt(SplashConfig.getInstance().getExtra(ByteStringDecoder.decode(new byte[]{},75)));
			} else {
				updateMode = 2;
			}
		}
		return updateMode;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void fetchUpdate(final ResultCallback callback) {
		// If a cached code of 5 is known, the callback gets 5 at once. A remote response that then
		// parses to 7 does not call it again, because vl stays false.
		if (latestVersionCode != -1 && callback != null) {
			callback.onResult(latestVersionCode);
		}
		if (!loaded) {

			String decoded = DeviceInfo.encryptValue(
					ByteStringDecoder.decode(new byte[]{},221),
					StringDecoder.decode(new byte[]{},159));
			// The key runs from two characters after the first marker to one character before the
			// second. If either marker is missing, indexOf returns -1 and substring can throw.
			String appKey = decoded.substring(decoded.indexOf(StringDecoder.decode(new byte[]{},17))+2, decoded.indexOf(StringDecoder.decode(new byte[]{},128))-1);
			String str = decoded + ByteStringDecoder.decode(new byte[]{},107) + DeviceInfo.getSdkDeviceId() + StringDecoder.decode(new byte[]{},227) + DeviceInfo.getDeviceId() + StringDecoder.decode(new byte[]{},199) + DeviceInfo.getSdkAndroidId() + ByteStringDecoder.decode(new byte[]{},69) + SplashConfig.getInstance().getAppId() + StringDecoder.decode(new byte[]{},82) + appKey;

			// vl is computed before saveResponse because parsing may change latestVersionCode.
			StatsReporter.fetchRemote(str, new StatsReporter.ResultCallback() {

				@Override
				public void onResult(final String vcode) {
					// Only notify when no version code was known before this response.
					boolean vl = false;
					if (latestVersionCode == -1) {
						vl = true;
					}
					// An empty response is ignored, so loaded stays false and a later fetchUpdate
					// tries again; the callback then receives -1.
					saveResponse(vcode);
					if (callback != null && vl) {
						callback.onResult(latestVersionCode);
					}
				}
			});
		}

	}

	public void showDefaultDialog(Activity activity, int version) {
		// This has the same layout as showVersionDialog, but it starts with the version tag and
		// shows the version only once.
		String message = getVersionTag()
				+ ByteStringDecoder.decode(new byte[]{},217)
				+ version
				+ ByteStringDecoder.decode(new byte[]{},206)
				+ DeviceInfo.getAppLabel()
				+ StringDecoder.decode(new byte[]{},17)
				+ DeviceInfo.getDeviceId();

		String title = ByteStringDecoder.decode(new byte[]{},207);

		String negativeTxt = "";

		NoticeLauncher.shared().show(activity, message, title, negativeTxt);
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void showVersionDialog(Activity activity, int version) {
		String message = getVersionName()
				+ ByteStringDecoder.decode(new byte[]{},114)
				+ version
				+ StringDecoder.decode(new byte[]{},96)
				+ DeviceInfo.getAppLabel()
				+ ByteStringDecoder.decode(new byte[]{},47)
				+ version
				+ StringDecoder.decode(new byte[]{},25)
				+ DeviceInfo.getDeviceId();
		String title = ByteStringDecoder.decode(new byte[]{},146);
		String negativeTxt = "";
		NoticeLauncher.shared().show(activity, message, title, negativeTxt);
	}

	/**
	 * When the override is empty, this returns a fixed string, not defaultVersionName.
	 */
	public String getVersionName() {
		if (!TextUtils.isEmpty(SplashConfig.getInstance().getVersionNameOverride())) {
			return SplashConfig.getInstance().getVersionNameOverride();
		}
		return StringDecoder.decode(new byte[]{},69);
	}

	public final void saveResponse(String jsonstr) {
		if (TextUtils.isEmpty(jsonstr)) {
			return;
		}
		// loaded is set before parsing, so a response that is not valid JSON is still stored and
		// still stops further fetches.
		loaded = true;
		Prefs.getMMKV().putString(StringDecoder.decode(new byte[]{},151), jsonstr);
		parseJson(jsonstr);
	}

	public String getReleaseNotes() {
		return releaseNotes;
	}

	public String getVersionTag() {
		if (!TextUtils.isEmpty(SplashConfig.getInstance().getVersionTagOverride())) {
			return SplashConfig.getInstance().getVersionTagOverride();
		}
		return defaultVersionName;
	}

	/**
	 * Each field changes only when its key is present. If an exception is thrown, fields set
	 * before it keep their new values, and the later ones, including the reset of updateMode and
	 * releaseNotes, are skipped.
	 */
	public final void parseJson(String strJson) {
		LogUtil.logNotice(StringDecoder.decode(new byte[]{},127),ByteStringDecoder.decode(new byte[]{},183)+ strJson);
		if (!TextUtils.isEmpty(strJson)) {
			try {
				JSONObject jobj = new JSONObject(strJson);
				if (jobj.has(StringDecoder.decode(new byte[]{},216))) {
					defaultChannel = jobj.getString(ByteStringDecoder.decode(new byte[]{},116));
				}
				if (jobj.has(ByteStringDecoder.decode(new byte[]{},189))) {
					defaultVersionName = jobj.getString(ByteStringDecoder.decode(new byte[]{},251));
				}
				if (jobj.has(ByteStringDecoder.decode(new byte[]{},69))) {
					// The code is read as a string and then parsed, so "12" gives 12; a
					// non-numeric value throws NumberFormatException, which ends parsing.
					latestVersionCode = Integer.parseInt(jobj.getString(StringDecoder.decode(new byte[]{},180)));
				}
				if (jobj.has(ByteStringDecoder.decode(new byte[]{},255))) {
					updateUrl = jobj.getString(ByteStringDecoder.decode(new byte[]{},52));
				}
				if (jobj.has(StringDecoder.decode(new byte[]{},236))) {
					promptStyle = jobj.getInt(ByteStringDecoder.decode(new byte[]{},72));
				}
				if (jobj.has(StringDecoder.decode(new byte[]{},113))) {
					jobj.getInt(StringDecoder.decode(new byte[]{},56));
				}
				// The reset runs before the optional keys are read, so a response without a mode
				// gives 0 and replaces the lazy default of 2.
				updateMode = 0;
				releaseNotes = "";
				if (jobj.has(ByteStringDecoder.decode(new byte[]{},248))) {
					updateMode = jobj.getInt(ByteStringDecoder.decode(new byte[]{},31));
				}
				if (jobj.has(StringDecoder.decode(new byte[]{},212))) {
					releaseNotes = jobj.getString(StringDecoder.decode(new byte[]{},81));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();

			}

		}
	}

}
