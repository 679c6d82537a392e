// Stand-in for Forge's SimpleChannel: a message sent to targets that include the local client's player is encoded,
// decoded and handled on the stand-in client.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();
    public SimpleChannel(ResourceLocation name) {}

    /**
     * The id and direction are ignored here; Forge uses the id to tell messages apart.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft client = Minecraft.m_91087_();
        // Handled at once on the calling thread, with no network or queue, unlike Forge.
        if (client.f_91074_ == null || target.players().stream().noneMatch(p -> p.m_19879_() == client.f_91074_.m_19879_())) return;
        MessageBuilder<M> builder = (MessageBuilder<M>) messages.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        builder.encoder.accept(message, buf);
        NetworkEvent.Context context = new NetworkEvent.Context();
        builder.consumer.accept(builder.decoder.apply(buf), () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type) {
            this.channel = channel;
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() { channel.messages.put(type, this); }
    }
}
