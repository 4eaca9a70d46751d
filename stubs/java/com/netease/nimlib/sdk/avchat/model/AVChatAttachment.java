// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the attachment of an audio/video call message.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
}
