package com.motorola.notification.framework.proto;

import com.google.protobuf.GeneratedMessage;

/**
 * GeneratedMessage.BuilderParent and alwaysUseFieldBuilders are protected in protobuf-java, and the
 * builders of this package are top-level classes, not nested in their messages as protoc makes
 * them. This subclass of GeneratedMessage can reach both and hands them on.
 */
abstract class BuilderParents extends GeneratedMessage {
    private BuilderParents() {
    }

    static GeneratedMessage.BuilderParent cast(Object parent) {
        return (GeneratedMessage.BuilderParent) parent;
    }

    static boolean alwaysUseFieldBuilders() {
        return alwaysUseFieldBuilders;
    }
}
