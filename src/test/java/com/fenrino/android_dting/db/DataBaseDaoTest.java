/*
 * Checks that DataBaseDao.checkUpdate keys a friend by mobile number. The first call for an
 * unknown number inserts every field. A later call for the same number overwrites only the fields
 * that are not null, so an empty string replaces the old value while null keeps it.
 */
package com.fenrino.android_dting.db;

import static org.junit.Assert.assertEquals;

import com.fenrino.android_dting.testbean.FriendList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseDaoTest {

	static FriendList friend(String mobile, String name, String head, String meno) {
		FriendList f = new FriendList();
		f.setMobile(mobile);
		f.setUsername(name);
		f.setHead(head);
		f.setMeno(meno);
		return f;
	}

	@Test
	public void checkUpdateInsertsAnUnknownPhoneThenUpdatesOnlyTheNonNullFields() {
		DataBaseDao dao = new DataBaseDao(RuntimeEnvironment.getApplication());
		dao.checkUpdate(friend("13900000009", "老王", "/upload/head1.png", "邻居"));
		FriendList got = dao.selectUserinfo("13900000009");
		assertEquals("老王", got.getUsername());
		assertEquals("/upload/head1.png", got.getHead());
		assertEquals("邻居", got.getMeno());

		// Here head is null, so the old path is kept, while the empty memo overwrites "邻居".
		dao.checkUpdate(friend("13900000009", "王先生", null, ""));
		got = dao.selectUserinfo("13900000009");
		assertEquals("王先生", got.getUsername());
		assertEquals("/upload/head1.png", got.getHead());
		assertEquals("", got.getMeno());
	}
}
