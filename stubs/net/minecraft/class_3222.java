// Stand-in for Minecraft's ServerPlayerEntity: a named player whose chat is standard output.
package net.minecraft;

public class class_3222 {
    public final class_3244 field_13987;
    private final String name;

    public class_3222(String name, int latency) {
        this.name = name;
        field_13987 = new class_3244(latency);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println(name + ": " + message.getString());
    }

    public class_2561 method_5476() {
        return class_2561.method_43470(name);
    }
}
