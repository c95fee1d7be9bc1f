// Stand-in for Bukkit's Entity: anything that can hit or be hit.
package org.bukkit.entity;

import java.util.UUID;

public class Entity {

    private final UUID uniqueId = UUID.randomUUID();

    public UUID getUniqueId() {
        return uniqueId;
    }

}
