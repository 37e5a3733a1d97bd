/*
 * A plain mutable holder for the channel source, teldeVex value, user type and campaign.
 */
package app.teldevex.event;

public class ChannelInfo {

    public String channelFrom;

    public String teldeVex;

    public int userType;

    public String campaign;
}
