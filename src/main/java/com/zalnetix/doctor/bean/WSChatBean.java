/*
 * Carries one chat message as four strings: a type, the target client's id and name, and the
 * content. Constant defines WS_PING, WS_SAY and WS_LOGIN as WebSocket message types. The type
 * field is a plain String with no check that ties it to those values.
 */
package com.zalnetix.doctor.bean;

public class WSChatBean {

    private String type;
    private String to_client_id;
    private String to_client_name;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTo_client_id() {
        return to_client_id;
    }

    public void setTo_client_id(String to_client_id) {
        this.to_client_id = to_client_id;
    }

    public String getTo_client_name() {
        return to_client_name;
    }

    public void setTo_client_name(String to_client_name) {
        this.to_client_name = to_client_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
