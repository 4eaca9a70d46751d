// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk), which no registry serves: the attachment of a message.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
