/*
 * Tracks the pages opened in one session as a stack, newest on top, and reports session and page
 * lifecycle to registered listeners. openPage and closePage guard the stack with its own lock. The
 * first page opened fires onSessionCreate, and closing the last page removes the session from the
 * registry by name, marks it closed and fires onSessionDestroy. destroy instead drains the stack
 * and sends each page an "h5PageClose" event, and the closed flag makes it run at most once.
 */
package com.antgroup.zmxy.mobile.android.container.core;

import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.ContainerCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventBuilder;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.Session;
import com.antgroup.zmxy.mobile.android.container.api.SessionRegistry;
import com.antgroup.zmxy.mobile.android.container.plugins.SessionPlugin;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 管理一个Session内的所有{@link Page}。
 */
public class PageSession extends BaseContainer implements Session {
	private String name;
	private boolean closed;
	/**
	 * Session监听器
	 */
	private List<ContainerCallback> listeners;
	/**
	 * session对应的所有page集合
	 */
	private Stack<Page> pages;

	public PageSession() {
		closed = false;
		listeners = new LinkedList<ContainerCallback>();
		pages = new Stack<Page>();
		// The session's own plugin manager gets a SessionPlugin bound to this session as soon as
		// the session is built.
		initPlugin();
	}

	private void initPlugin() {
		SessionPlugin pageStatePlugin = new SessionPlugin(this);
		getPluginManager().addPlugin(pageStatePlugin);
	}

	@Override
	public void destroy() {
		if (closed) {
			return;
		}
		closed = true;

		// Pages are popped from the top, so the newest page gets its close event before older
		// ones.
		while(!pages.isEmpty()) {
			Page page = pages.pop();

			EventBuilder builder = new EventBuilder();
			builder.target(page).action("h5PageClose");
			ContainerManager.getEventDispatcher().sendEvent(page.getCallback(), builder.build());
		}
	}

	@Override
	public void addListener(ContainerCallback listener) {
		if (listener == null) {
			return;
		}

		// Listeners are kept unique by equals, so adding the same one twice leaves a single entry.
		for (ContainerCallback l : listeners) {
			if (listener.equals(l)) {
				return;
			}
		}

		listeners.add(listener);
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean openPage(Page page) {
		if (page == null) {
			return false;
		}

		synchronized (pages) {
			// This fires before the duplicate check, which is harmless because an empty stack
			// cannot hold a duplicate.
			if (pages.isEmpty()) {
				for (ContainerCallback l : listeners) {
					l.onSessionCreate(this);
				}
			}
			for (Page pt : pages) {
				if (pt.equals(page)) {
					return false;
				}
			}
			page.setParent(this);
			pages.add(page);
			for (ContainerCallback l : listeners) {
				l.onPageCreate(page);
			}
		}
		return true;
	}

	@Override
	public boolean closePage(Page page) {
		if (page == null) {
			return false;
		}

		Page target = null;
		try {
			synchronized (pages) {
				// Iteration runs from the bottom of the stack, so only the oldest page equal to
				// the argument is removed.
				for (Iterator<Page> it = pages.iterator(); it.hasNext();) {
					Page pt = it.next();
					if (pt.equals(page)) {
						target = pt;
						it.remove();
						break;
					}
				}

				if (target != null) {
					target.destroy();
					page.setParent(null);
					for (ContainerCallback l : listeners) {
						l.onPageDestroy(page);
					}
				}

				// This runs whether or not a page was found, so calling closePage on a session
				// that is already empty still asks the registry to remove it and fires
				// onSessionDestroy.
				if (pages.isEmpty()) {
					SessionRegistry sessionRegistry = ContainerManager.getSessionRegistry();
					sessionRegistry.removeSession(getName());

					// 当前Session里面没有Page了，自动将它关闭
					closed = true;
					for (ContainerCallback l : listeners) {
						l.onSessionDestroy(this);
					}
				}
			}
		} catch (Exception e) {
		}

		// The result is true once a matching page was taken out, even if a later step in the block
		// throws.
		return target != null;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Page getCurrentPage() {
		synchronized (pages) {
			if (pages.isEmpty()) {
				return null;
			} else {
				return pages.peek();
			}
		}
	}

	@Override
	public Stack<Page> getPageStack() {
		// Callers receive the live stack, so any change made through it skips the lock and the
		// listener callbacks.
		return pages;
	}
}
