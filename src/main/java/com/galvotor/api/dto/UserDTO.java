package com.galvotor.api.dto;

import java.util.List;

/**
 * A user. token, loginEmail and password are filled in by the client at login, not by the server.
 */
public class UserDTO {
    public long id;
    public String firstName;
    public String lastName;
    public String salutation;
    public String suffix;
    public String email;
    public String loginEmail;
    public String password;
    public String token;
    public String currentState;
    public boolean anonymous;
    public String content;
    public String updatedOn;
    public String membership;
    public IconDTO icon;
    public EmployeeDTO employee;
    public ProfileDTO profile;
    public List<TagDTO> tags;
    public WebLinksDTO webLinks;
    public List<AddressDTO> addresses;
    public List<PhoneDTO> phones;
    public List<String> clientIds;

    /** The user of an anonymous session: id -1 and login name "anonymous". */
    public static UserDTO anonymousUser() {
        UserDTO user = new UserDTO();
        // The id -1 and the anonymous flag both mark this user, so code may test either one.
        user.id = -1;
        user.anonymous = true;
        user.loginEmail = "anonymous";
        user.email = "anonymous";
        return user;
    }

    public String getFullName() {
        // A null part prints as "null". trim only drops the space when a part is empty, e.g. "Ann"
        // + " " + "" gives "Ann".
        return (firstName + " " + lastName).trim();
    }

    public boolean isStateAuthorized() {
        // The constant comes first, so a null currentState gives false instead of throwing.
        return "authorized".equals(currentState);
    }

    public boolean isUnactivated() {
        return "unactivated".equals(currentState);
    }

    public boolean isStateSettingPassword() {
        return "setting_password".equals(currentState);
    }
}
