/*
 * Keeps the app's sessions as a stack with the most recent on top, and launches the SDK activity
 * that hosts pages. startPage stores a request's listeners under the session name worked out by
 * ThreadUtils. The next obtainSession for that name then finds or creates the session and hands it
 * those listeners once. Lookups, additions and removals lock on the session stack, while the
 * pending-listener map is used without a lock. At construction the manager's own plugin manager is
 * loaded with service, context, system and page-load plugins.
 */
package com.antgroup.zmxy.mobile.android.container.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.moblie.zmxy.antgroup.creditsdk.app.SDKActivity;
import com.antgroup.zmxy.mobile.android.container.api.ContainerCallback;
import com.antgroup.zmxy.mobile.android.container.api.ContainerData;
import com.antgroup.zmxy.mobile.android.container.api.ContainerRequest;
import com.antgroup.zmxy.mobile.android.container.api.PluginManager;
import com.antgroup.zmxy.mobile.android.container.api.Session;
import com.antgroup.zmxy.mobile.android.container.api.SessionRegistry;
import com.antgroup.zmxy.mobile.android.container.plugins.ContextPlugin;
import com.antgroup.zmxy.mobile.android.container.plugins.PageLoadPlugin;
import com.antgroup.zmxy.mobile.android.container.plugins.ServicePlugin;
import com.antgroup.zmxy.mobile.android.container.plugins.SystemPlugin;
import com.antgroup.zmxy.mobile.android.container.utils.Log2;
import com.antgroup.zmxy.mobile.android.container.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class SessionManager extends BaseContainer implements SessionRegistry {
	private Stack<Session> sessions;
	private Context context;
	private ContainerData data;
	/**
	 * Holds listeners from startPage that are waiting for their session, keyed by session name,
	 * and each list is used once.
	 */
	private Map<String, List<ContainerCallback>> pendingListeners;

	public SessionManager(Context context) {
		this.context = context;
		sessions = new Stack<Session>();
		data = new ContainerData();
		pendingListeners = new HashMap<String, List<ContainerCallback>>();
		initPlugins();
	}

	private void initPlugins() {
		PluginManager pluginManager = getPluginManager();
		pluginManager.addPlugin(new ServicePlugin());
		pluginManager.addPlugin(new ContextPlugin(context));
		pluginManager.addPlugin(new SystemPlugin(context));
		pluginManager.addPlugin(new PageLoadPlugin());
	}

	@Override
	public Session obtainSession(String sessionName) {
		Session session = null;

		// A null or empty name skips the lookup, so every such call creates a new session.
		if (!TextUtils.isEmpty(sessionName)) {
			synchronized (sessions) {
				for (Session s : sessions) {
					if (sessionName.equals(s.getName())) {
						session = s;
						break;
					}
				}
			}
		}

		if (session == null) {
			session = new PageSession();
			session.setName(sessionName);
			addSession(session);
		}

		// This runs for found and newly created sessions alike, and removing the entry means a
		// later call with the same name attaches nothing.
		if (pendingListeners.containsKey(sessionName)) {
			List<ContainerCallback> ls = pendingListeners.remove(sessionName);
			for (ContainerCallback l : ls) {
				session.addListener(l);
			}
		}
		return session;
	}

	@Override
	public void destroy() {
		super.destroy();
		// Each session is destroyed, but the sessions stay in the stack.
		for (Session session : sessions) {
			session.destroy();
		}
	}
	
	@Override
	public boolean startPage(Activity activity, ContainerRequest request, int requestCode) {
		boolean result = true;
		// Without a request, the activity starts with no extras and no listeners are queued.
		Intent intent = new Intent(activity, SDKActivity.class);
		if (request != null) {
			Bundle bundle = request.toBundle();
			String sessionName = ThreadUtils.getSessionName(activity, request);
			Log2.debug("startPage for session " + sessionName);
			List<ContainerCallback> listeners = request.getListeners();
			if (listeners != null && !listeners.isEmpty()) {
				// A second startPage for the same session name before obtainSession replaces the
				// earlier list instead of merging with it.
				pendingListeners.put(sessionName, listeners);
			}
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
		// This always returns true because the start itself is not checked.
		return result;
	}

	public boolean addSession(Session session) {
		if (session == null) {
			return false;
		}

		synchronized (sessions) {
			for (Session s : sessions) {
				if (s.equals(session)) {
					return false;
				}
			}
			session.setParent(this);
			// The session is pushed on top, so it becomes what getCurrentSession returns.
			sessions.add(session);

			return true;
		}
	}

	@Override
	public boolean removeSession(String sessionName) {
		if (TextUtils.isEmpty(sessionName)) {
			return false;
		}

		try {
			synchronized (sessions) {
				for (Iterator<Session> it = sessions.iterator(); it.hasNext(); ) {
					Session s = it.next();
					if (sessionName.equals(s.getName())) {
						// Queued listeners for the name are dropped as well, so they cannot attach
						// to a later session with the same name.
						pendingListeners.remove(sessionName);
						it.remove();
						s.setParent(null);
						// Only the first session with that name is removed and destroyed, and an
						// exception ends the call with false.
						s.destroy();
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public Session getCurrentSession() {
		synchronized (sessions) {
			if (sessions.isEmpty()) {
				return null;
			} else {
				// The top of the stack is the most recently added session that is still present.
				return sessions.peek();
			}
		}
	}
}
