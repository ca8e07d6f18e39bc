/*
 * Flat data holder for a login result: a token, user and school details, and register and expire
 * times, all as Strings. Each accessor returns or stores its field with no parsing or checks, so
 * every field is null until its setter runs.
 */
package example.com.wordmemory.ui.login;

public class LogInBean {

    /**
     * The token is held only in this object's memory; the bean does no storage of its own.
     */
    private String token;
    private String mobile;
    private String user_id;
    private String school_name;
    private String grade;
    private String user_name;
    private String nickname;
    private String head_pic;
    private String register_time;
    /**
     * register_time and expire_time stay as raw Strings; any date comparison has to parse them in
     * the caller, since nothing here interprets their format.
     */
    private String expire_time;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }
}
