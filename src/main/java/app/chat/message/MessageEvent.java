/*
 * Lists seven kinds of chat message event as enum constants.
 */
package app.chat.message;

public enum MessageEvent {
  kTotalUnreadMsgCountUpdate,
  kMessageStatusUpdate,
  kMessageAtMember,
  kMessageTranslation,
  kSetTop,
  kReceiveClassRoomChatMessage,
  kAppointmentMessage,
}
