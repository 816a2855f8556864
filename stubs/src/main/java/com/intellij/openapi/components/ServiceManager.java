/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Hands out the registered project services, one instance per project, made with a constructor
 * taking the Project (or none). A PersistentStateComponent with an Element state and a @State is
 * kept in the directory-based @Storage file: the element is given to loadState when the service is
 * made, and saveAndDispose writes getState back.
 */
public final class ServiceManager {
    private static final Logger LOG = Logger.getInstance("#com.intellij.openapi.components.ServiceManager");
    private static final List<Class<?>> registered = new ArrayList<Class<?>>();
    private static final Map<Project, Map<Class<?>, Object>> services = new HashMap<Project, Map<Class<?>, Object>>();

    private ServiceManager() {
    }

    public static synchronized void registerService(Class<?> serviceClass) {
        registered.add(serviceClass);
    }

    /** The project's instance of a registered service, or null when the class is not registered. */
    public static synchronized <T> T getService(Project project, Class<T> serviceClass) {
        Map<Class<?>, Object> instances = services.computeIfAbsent(project, p -> new LinkedHashMap<Class<?>, Object>());
        Object service = instances.get(serviceClass);
        if (service == null && registered.contains(serviceClass)) {
            try {
                try {
                    service = serviceClass.getConstructor(Project.class).newInstance(project);
                } catch (NoSuchMethodException e) {
                    service = serviceClass.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e);
            }
            instances.put(serviceClass, service);
            loadState(project, service);
        }
        return serviceClass.cast(service);
    }

    /** Writes the states of the project's services and disposes them. */
    public static synchronized void saveAndDispose(Project project) {
        Map<Class<?>, Object> instances = services.remove(project);
        if (instances == null) return;
        for (Object service : instances.values()) {
            // State is written only here, when the project's services are dropped; IntelliJ also
            // saves it at other times, such as on Save All.
            if (service instanceof PersistentStateComponent) saveState(project, service);
            if (service instanceof Disposable) ((Disposable) service).dispose();
        }
    }

    private static File storageFile(Project project, Object service) {
        State state = service.getClass().getAnnotation(State.class);
        if (state == null || state.storages().length == 0) return null;
        Storage chosen = state.storages()[0];
        for (Storage storage : state.storages()) {
            if (storage.scheme() == StorageScheme.DIRECTORY_BASED) chosen = storage;
        }
        String configDir = project.getBasePath() + "/.idea";
        return new File(chosen.file().replace("$PROJECT_CONFIG_DIR$", configDir).replace("$PROJECT_FILE$", configDir + "/misc.xml"));
    }

    @SuppressWarnings("unchecked")
    private static void loadState(Project project, Object service) {
        File file = storageFile(project, service);
        if (file == null || !file.isFile()) return;
        try {
            Element component = findComponent(new SAXBuilder().build(file), service);
            // Only an Element state is read or written here; IntelliJ also turns bean states into
            // XML and back.
            if (component != null) ((PersistentStateComponent<Element>) service).loadState((Element) component.detach());
        } catch (Exception e) {
            LOG.error(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void saveState(Project project, Object service) {
        File file = storageFile(project, service);
        if (file == null) return;
        try {
            Document document = file.isFile() ? new SAXBuilder().build(file) : new Document(new Element("project").setAttribute("version", "4"));
            Element old = findComponent(document, service);
            if (old != null) old.detach();
            Object state = ((PersistentStateComponent<Object>) service).getState();
            if (state instanceof Element) {
                Element component = (Element) ((Element) state).clone();
                component.setName("component");
                component.setAttribute("name", service.getClass().getAnnotation(State.class).name());
                document.getRootElement().addContent(component);
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                new XMLOutputter(Format.getPrettyFormat()).output(document, out);
            }
        } catch (Exception e) {
            LOG.error(e);
        }
    }

    private static Element findComponent(Document document, Object service) {
        String name = service.getClass().getAnnotation(State.class).name();
        for (Iterator<?> it = document.getRootElement().getChildren("component").iterator(); it.hasNext(); ) {
            Element component = (Element) it.next();
            if (name.equals(component.getAttributeValue("name"))) return component;
        }
        return null;
    }
}
