package com.motorola.notification.framework.protocol.packetizer;

/**
 * Encoder side of depacketizer.InstanceHolder: OutgoingMessageRunnable initializes it before it
 * picks an encoder, and BtChannelManager resets it on shutdown so the next connection starts with
 * fresh encoders.
 */
public final class MessageHandlerRegistry {
    private static MessageHandlerRegistry instance;

    private MessageHandlerRegistry() {
    }

    /**
     * Registers the encoders once: each singleton is created on the first call after a reset.
     */
    public static synchronized void initialize() {
        if (instance == null) {
            NotifierInitEncoder.getInstance();
            PluginInstallEncoder.getInstance();
            PluginUninstallEncoder.getInstance();
            CommandRespEncoder.getInstance();
            NotifierEncoder.getInstance();
            DetailedViewEncoder.getInstance();
            ActionMessageHandler.getInstance();
            CallSettingsEncoder.getInstance();
            HfpDiscEncoder.getInstance();
            ConversationEncoder.getInstance();
            instance = new MessageHandlerRegistry();
        }
    }

    public static synchronized void resetInstance() {
        instance = null;
        NotifierEncoder.resetInstance();
    }
}
