/*
 * Flat data holder with four Strings, agent_name, address, mobile and img_code; each getter
 * returns its field and each setter stores the value unchanged, so all four are null until set and
 * nothing is validated or formatted.
 */
package example.com.wordmemory.ui.meFragment;

public class StudyBean {

    private String agent_name;
    private String address;
    private String mobile;
    private String img_code;

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImg_code() {
        return img_code;
    }

    public void setImg_code(String img_code) {
        this.img_code = img_code;
    }
}
