/*
 * Exercises DaoHelper's generic storage of LoginIn rows, using afinal's Where, OrderBy, Limit and
 * UpdateSet conditions. It also uses a typed BaseDao subclass whose table follows its type
 * argument. The single test saves three logins and then queries, counts, batch-updates, updates
 * one row and deletes. Each step checks the state the previous step left.
 */
package com.galtevio.goodcraftsman.db;

import static org.junit.Assert.assertEquals;

import com.galtevio.goodcraftsman.TestSupport;
import com.galtevio.goodcraftsman.db.model.LoginIn;

import net.tsz.afinal.Limit;
import net.tsz.afinal.OrderBy;
import net.tsz.afinal.UpdateSet;
import net.tsz.afinal.Where;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The remembered logins as the app keeps them: stored, found, updated, counted and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DaoHelperTest {
    private final DaoHelper dao = DaoHelper.getInstance();

    /** A typed DAO takes its table from its type argument. */
    static class LoginInDao extends BaseDao<LoginIn> {
    }

    @Before
    public void setUp() {
        // Drops the database handle an earlier test opened, so the counts start from this test's
        // rows only.
        TestSupport.reset();
    }

    private static LoginIn login(String nickname, String role) {
        LoginIn loginIn = new LoginIn();
        loginIn.setNickname(nickname);
        // An identity derived from the nickname lets later assertions tell cleared rows from
        // untouched ones.
        loginIn.setIdentity("pw-" + nickname);
        loginIn.setRole(role);
        return loginIn;
    }

    @Test
    public void storesFindsUpdatesCountsAndDeletes() {
        dao.save(login("13800000001", "user"));
        dao.save(login("13800000002", "user"));
        dao.save(login("13800000003", "business"));
        DaoHelper dao = DaoHelper.getInstance();

        // Two rows match "user". Limit 1 returns "13800000002", so OrderBy with true here puts the
        // higher nickname first.
        List<LoginIn> users = dao.queryByWhere(LoginIn.class, new Where("_role", "user"),
                new OrderBy("nickname", true), new Limit(1));
        assertEquals(1, users.size());
        assertEquals("13800000002", users.get(0).getNickname());
        assertEquals(2, dao.count(LoginIn.class, new Where("_role", "user")));

        // Only the two user rows lose their identity, while the business row keeps
        // "pw-13800000003".
        dao.updateBatch(LoginIn.class, new UpdateSet("identity", ""), new Where("_role", "user"));
        List<LoginIn> cleared = dao.queryByWhere(LoginIn.class, new Where("_role", "user"));
        assertEquals("", cleared.get(0).getIdentity());
        assertEquals("pw-13800000003", ((LoginIn) dao.queryByWhere(LoginIn.class, new Where("_role", "business")).get(0)).getIdentity());

        LoginIn business = dao.queryByWhere(LoginIn.class, new Where("_role", "business")).get(0);
        business.setNickname("13900000000");
        dao.update(business);
        // The typed DAO reads the same table and sees the nickname written through
        // DaoHelper.update.
        assertEquals("13900000000", ((LoginIn) new LoginInDao().queryByWhere(new Where("_role", "business")).get(0)).getNickname());

        dao.deleteByWhere(LoginIn.class, new Where("_role", "user"));
        // Deleting the two user rows leaves only the business row.
        assertEquals(1, dao.countAll(LoginIn.class));
        new LoginInDao().deleteAll();
        assertEquals(0, new LoginInDao().countAll());
    }
}
