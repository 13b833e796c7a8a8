/*
 * Lets any MessagingClient be wrapped as a ChatQueue through one extension call.
 */
package com.melmetix.engagementsdk.chat

import com.melmetix.engagementsdk.services.messaging.MessagingClient

fun MessagingClient.toChatQueue() = ChatQueue(this)
