// Stand-in for the game's ResourceLocation: namespace:path with the game's allowed characters.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        ResourceLocation id = tryBuild(namespace, path);
        if (id == null) throw new IllegalArgumentException("Invalid resource location " + namespace + ":" + path);
        return id;
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    /** Null when the text is not a valid location; no namespace means minecraft. */
    public static ResourceLocation tryParse(String text) {
        int colon = text.indexOf(':');
        return tryBuild(colon > 0 ? text.substring(0, colon) : "minecraft", text.substring(colon + 1));
    }

    private static ResourceLocation tryBuild(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]*") && path.matches("[a-z0-9_./-]*") ? new ResourceLocation(namespace, path) : null;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
