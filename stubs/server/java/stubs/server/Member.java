// Stand-in for the app's backend: a member account in StubServer's in-memory store.
package stubs.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A registered account; the store holds at most one per role ("user", "business", "other") and
 * mobile.
 */
public class Member {
    public final String id, role, mobile;
    public String password;
    /** The verification kind the app reads after login; "" until the member is verified. */
    public String authType = "";
    public String name = "";
    /** The verification (AuthApi): "company", "personal", "worker", "group" or "team"; "" until verified. */
    public String authKind = "";
    /** Sent with it: the person's name, phone and ID number; company or group name, phone, e-mail; skill. */
    public String authName = "", authMobile = "", idNumber = "", companyName = "", companyPhone = "",
            companyEmail = "", groupName = "", skill = "";
    /**
     * Its address: province, city and region go to the profile's; here the detail (company) or
     * the area text (worker, group).
     */
    public String authAddress = "";
    /** Its pictures by the key they were sent under (licence, ID card sides, authorisation letter). */
    public final Map<String, String> authPictures = new LinkedHashMap<>();
    /** The device of the latest register or login. */
    public String deviceType = "", deviceNumber = "";
    public final long registeredAt = System.currentTimeMillis();
    /** The profile the base info screens edit: avatar URL, contact name and phone, address, profile text. */
    public String avatar = "", contacts = "", phone = "", province = "", city = "", region = "", profile = "";
    /** Kept by editMemberContactSkills: type 2 and type 1. */
    public String contact = "", skills = "";
    /** Customers' evaluations of this member, newest last (made when a customer accepts an inspection). */
    public final List<Evaluation> evaluations = new ArrayList<>();
    /** This business's finished projects, as the project list's rows (GetProjectListData's keys). */
    public final List<JSONObject> finishedProjects = new ArrayList<>();
    /** The help feedback the member sent. */
    public final List<Feedback> feedback = new ArrayList<>();
    /** The place the home tab's city picker chose (memberUploadAddress); "" until one is chosen. */
    public String areaProvince = "", areaCity = "";
    /** The businesses this customer pushed requirements to (selectedPushMember), latest last. */
    public final List<String> chosen = new ArrayList<>();

    Member(String id, String role, String mobile, String password) {
        this.id = id;
        this.role = role;
        this.mobile = mobile;
        this.password = password;
    }

    /** The name the member is shown under: its company, else its group or team, else its name, else its mobile. */
    String shownName() {
        return !companyName.isEmpty() ? companyName : !groupName.isEmpty() ? groupName : !name.isEmpty() ? name : mobile;
    }
}
