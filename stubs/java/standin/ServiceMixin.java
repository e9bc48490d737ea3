package standin;

import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Stand-in for Fabric Loader's Mixin service: classes are found through the transforming loader,
 * their untransformed bytes and the configs through the class path.
 */
public class ServiceMixin extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {

    IMixinTransformer transformateur() {
        return getInternal(IMixinTransformerFactory.class).createTransformer();
    }

    @Override
    public String getName() {
        return "Dynasty stand-in";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected ILogger createLogger(String nom) {
        return new LoggerAdapterConsole(nom);
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String nom) {
        return ServiceMixin.class.getClassLoader().getResourceAsStream(nom);
    }

    @Override
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String nom) throws ClassNotFoundException {
        return findClass(nom, true);
    }

    @Override
    public Class<?> findClass(String nom, boolean initialiser) throws ClassNotFoundException {
        return Class.forName(nom, initialiser, Lanceur.chargeur);
    }

    @Override
    public Class<?> findAgentClass(String nom, boolean initialiser) throws ClassNotFoundException {
        return Class.forName(nom, initialiser, ServiceMixin.class.getClassLoader());
    }

    @Override
    public ClassNode getClassNode(String nom) throws ClassNotFoundException {
        return getClassNode(nom, true);
    }

    @Override
    public ClassNode getClassNode(String nom, boolean transformer) throws ClassNotFoundException {
        return getClassNode(nom, transformer, 0);
    }

    @Override
    public ClassNode getClassNode(String nom, boolean transformer, int options) throws ClassNotFoundException {
        ClassNode noeud = new ClassNode();
        // The transformer flag is ignored and the bytes are always read untransformed from the
        // class path, unlike Fabric's service, which returns transformed bytes when that flag is
        // set.
        new ClassReader(ChargeurTransformant.lire(ServiceMixin.class.getClassLoader(), nom.replace('/', '.')))
                .accept(noeud, options);
        return noeud;
    }
}
