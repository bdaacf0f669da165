/*
 * Stand-in for the app's own API (its server can't be had here), served over HTTPS with the key
 * whose certificate is res/raw/www_miteria_net. It keeps customers and services in memory, and
 * riders read from stubs/riders.json. The riders' side, which moves a service past WAITING, is
 * taken on paths of its own: rider-accept, rider-start, rider-finish and rider-give-up.
 */
package com.miteria.stubs.servers;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class ApiServer extends JsonHandler {

    static final int WAITING = 1, RECEIVED = 2, IN_PROGRESS = 3, FINISHED = 4, CANCELED = 5;

    static final class Customer {
        int id;
        String firstName, lastName, email, phone, password, token, avatar = "";
    }

    static final class Rider {
        int id;
        Map<String, Object> data;
        boolean busy;
    }

    static final class Ride {
        int id, state = WAITING;
        Customer customer;
        Rider rider;
        Map<String, Object> initial, last;
        double distance, duration;
    }

    private final NominatimServer places;
    private final Map<Integer, Customer> customers = new HashMap<>();
    private final Map<Integer, Ride> rides = new HashMap<>();
    private final List<Rider> riders = new ArrayList<>();

    ApiServer(NominatimServer places) {
        this.places = places;
        for (Map<String, Object> data : readList("riders.json")) {
            Rider rider = new Rider();
            rider.id = riders.size() + 1;
            rider.data = data;
            riders.add(rider);
        }
    }

    @Override
    synchronized Answer answer(String path, Map<String, String> query, Map<String, Object> body, HttpExchange exchange) {
        String call = path.replaceAll("^.*/api/v1/", "").replaceAll("/$", "");
        switch (call) {
            case "customer-register":
                return register(body);
            case "customer-login":
                return login(body);
            case "common-change-password":
                return forgotPassword(body);
            case "common-change-user-password":
                return changePassword(body);
            case "rider-accept":
            case "rider-start":
            case "rider-finish":
            case "rider-give-up":
                return riderAction(call, body);
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Customer customer = null;
        for (Customer c : customers.values()) {
            if (authorization != null && authorization.equals("Token " + c.token)) {
                customer = c;
            }
        }
        if (customer == null) {
            return new Answer(401, map("detail", "Invalid token."));
        }
        switch (call) {
            case "customer-update-profile":
                return updateProfile(customer, body);
            case "customer-motorized-available-list":
                return availableRiders();
            case "customer-possible-rate":
                return possibleRate(body);
            case "customer-request-take-me":
                return requestTakeMe(customer, body);
            case "customer-motorized-assigned-information":
                return assignedRider(customer, body);
            case "common-get-service":
                return service(customer, body);
            case "customer-cancel-request":
                return cancel(customer, body);
            case "common-get-bill":
                return bill(customer, body);
            default:
                return new Answer(404, map("detail", "Not found."));
        }
    }

    private Answer register(Map<String, Object> body) {
        if (findByEmail(text(body, "email")) != null) {
            return reply(400, "Ya existe una cuenta con ese correo.");
        }
        Customer customer = new Customer();
        customer.id = customers.size() + 1;
        customer.email = text(body, "email");
        customer.password = text(body, "password");
        customer.firstName = text(body, "first_name");
        customer.lastName = text(body, "last_name");
        customer.phone = text(body, "phone");
        customer.token = UUID.randomUUID().toString().replace("-", "");
        customers.put(customer.id, customer);
        return new Answer(200, with(ok(200, "Registro exitoso."), "customer", customerJson(customer)));
    }

    private Answer login(Map<String, Object> body) {
        Customer customer = findByEmail(text(body, "email"));
        if (customer == null || !customer.password.equals(text(body, "password"))) {
            return reply(403, "Correo o contraseña incorrectos.");
        }
        return new Answer(200, with(ok(200, "Bienvenido."), "customer", customerJson(customer)));
    }

    private Answer forgotPassword(Map<String, Object> body) {
        Customer customer = findByEmail(text(body, "email"));
        if (customer == null) {
            return reply(404, "No existe una cuenta con ese correo.");
        }
        customer.password = UUID.randomUUID().toString().substring(0, 8);
        System.out.println("[api stand-in] mail to " + customer.email + ": your new password is " + customer.password);
        return reply(200, "Le enviamos una contraseña nueva a su correo.");
    }

    private Answer changePassword(Map<String, Object> body) {
        Customer customer = customers.get(number(body, "user_id"));
        if (customer == null || !customer.password.equals(text(body, "old_password"))) {
            return reply(403, "La contraseña actual no es correcta.");
        }
        customer.password = text(body, "new_password");
        return reply(200, "Contraseña actualizada.");
    }

    private Answer updateProfile(Customer customer, Map<String, Object> body) {
        customer.firstName = text(body, "first_name");
        customer.lastName = text(body, "last_name");
        customer.phone = text(body, "phone");
        customer.email = text(body, "email");
        customer.avatar = text(body, "avatar") == null ? "" : text(body, "avatar");
        return reply(200, "Perfil actualizado.");
    }

    private Answer availableRiders() {
        List<Object> list = new ArrayList<>();
        for (Rider rider : riders) {
            if (!rider.busy) {
                list.add(riderJson(rider, false));
            }
        }
        return new Answer(200, with(ok(200, "OK"), "motorized_list", list));
    }

    private Answer possibleRate(Map<String, Object> body) {
        double distance = Double.parseDouble(text(body, "distance"));
        double duration = Double.parseDouble(text(body, "duration"));
        Map<String, Object> rate = map("total", total(distance, duration),
                "distance_duration", map("distance", String.format(Locale.US, "%.1f km", distance / 1000),
                        "duration", Math.round(duration / 60) + " min"));
        return new Answer(200, with(ok(200, "OK"), "possible_rate", rate));
    }

    private Answer requestTakeMe(Customer customer, Map<String, Object> body) {
        Ride ride = new Ride();
        ride.id = rides.size() + 1;
        ride.customer = customer;
        ride.initial = map("address", text(body, "address"), "city", text(body, "city"), "country", text(body, "country"),
                "country_code", text(body, "country_code"),
                "latitude", Double.parseDouble(text(body, "latitude")), "longitude", Double.parseDouble(text(body, "longitude")));
        rides.put(ride.id, ride);
        return new Answer(200, with(ok(200, "Buscando motorizado."), "service", serviceJson(ride)));
    }

    private Answer assignedRider(Customer customer, Map<String, Object> body) {
        Ride ride = ride(customer, body);
        if (ride == null || ride.rider == null) {
            return reply(404, "El servicio aún no tiene motorizado asignado.");
        }
        return new Answer(200, with(ok(200, "OK"), "motorized", riderJson(ride.rider, "1".equals(text(body, "send_avatar")))));
    }

    private Answer service(Customer customer, Map<String, Object> body) {
        Ride ride = ride(customer, body);
        if (ride == null) {
            return reply(404, "El servicio no existe.");
        }
        return new Answer(200, with(ok(200, "OK"), "service", serviceJson(ride)));
    }

    private Answer cancel(Customer customer, Map<String, Object> body) {
        Ride ride = ride(customer, body);
        if (ride == null || ride.state == FINISHED) {
            return reply(400, "El servicio no se puede cancelar.");
        }
        ride.state = CANCELED;
        release(ride);
        return reply(200, "Servicio cancelado.");
    }

    private Answer bill(Customer customer, Map<String, Object> body) {
        Ride ride = ride(customer, body);
        if (ride == null || ride.state != FINISHED) {
            return reply(404, "El servicio aún no tiene factura.");
        }
        return new Answer(200, with(with(ok(200, "OK"), "service", serviceJson(ride)),
                "bill", map("total", total(ride.distance, ride.duration))));
    }

    /** The riders' side, called in-process: the same as its paths over HTTPS. */
    synchronized Object rider(String call, Map<String, Object> body) {
        return riderAction(call, body).body;
    }

    /** The riders' side: accept, start, finish at a position, or give up a service. */
    private Answer riderAction(String call, Map<String, Object> body) {
        Ride ride = rides.get(number(body, "service_id"));
        if (ride == null) {
            return reply(404, "El servicio no existe.");
        }
        switch (call) {
            case "rider-accept":
                Rider rider = null;
                for (Rider r : riders) {
                    if (!r.busy && (rider == null || r.data.get("email").equals(text(body, "email")))) {
                        rider = r;
                    }
                }
                if (ride.state != WAITING || rider == null) {
                    return reply(400, "El servicio no espera motorizado.");
                }
                rider.busy = true;
                ride.rider = rider;
                ride.state = RECEIVED;
                break;
            case "rider-start":
                ride.state = IN_PROGRESS;
                break;
            case "rider-finish":
                double lat = Double.parseDouble(text(body, "latitude"));
                double lon = Double.parseDouble(text(body, "longitude"));
                Map<String, Object> place = places.reverse(lat, lon);
                @SuppressWarnings("unchecked")
                Map<String, Object> address = (Map<String, Object>) place.get("address");
                ride.last = map("address", address.get("road") + " " + address.get("house_number"), "city", address.get("city"),
                        "country", address.get("country"), "country_code", address.get("country_code"),
                        "latitude", lat, "longitude", lon);
                ride.distance = meters((Double) ride.initial.get("latitude"), (Double) ride.initial.get("longitude"), lat, lon);
                ride.duration = ride.distance / DistanceMatrixServer.SPEED;
                ride.state = FINISHED;
                release(ride);
                break;
            default:
                ride.state = WAITING;
                release(ride);
                ride.rider = null;
        }
        return new Answer(200, with(ok(200, "OK"), "service", serviceJson(ride)));
    }

    /** The tariff: a base fare, plus each kilometer and each minute, rounded to 100. */
    static String total(double meters, double seconds) {
        long total = Math.round((2500 + meters * 1.0 + seconds / 60 * 150) / 100) * 100;
        return String.format(Locale.US, "$%,d", total);
    }

    private static void release(Ride ride) {
        if (ride.rider != null) {
            ride.rider.busy = false;
        }
    }

    private Ride ride(Customer customer, Map<String, Object> body) {
        Ride ride = rides.get(number(body, "service_id"));
        return ride != null && ride.customer == customer ? ride : null;
    }

    private Customer findByEmail(String email) {
        for (Customer customer : customers.values()) {
            if (customer.email.equalsIgnoreCase(email)) {
                return customer;
            }
        }
        return null;
    }

    private static Map<String, Object> customerJson(Customer c) {
        return map("_id", c.id, "first_name", c.firstName, "last_name", c.lastName, "email", c.email, "phone", c.phone,
                "avatar", c.avatar, "token", c.token);
    }

    private Map<String, Object> riderJson(Rider rider, boolean withAvatar) {
        Map<String, Object> d = rider.data;
        return map("_id", rider.id, "name", d.get("name"), "identification", d.get("identification"), "phone", d.get("phone"),
                "email", d.get("email"), "active", true,
                "avatar", withAvatar ? Base64.getEncoder().encodeToString(readBytes((String) d.get("avatar"))) : "",
                "location", map("latitude", d.get("latitude"), "longitude", d.get("longitude"),
                        "city", NominatimServer.CITY, "country", NominatimServer.COUNTRY, "country_code", NominatimServer.COUNTRY_CODE),
                "motorbike", map("plate", d.get("plate"), "mark", d.get("mark")));
    }

    private static Map<String, Object> serviceJson(Ride ride) {
        Map<String, Object> json = map("_id", ride.id, "state", ride.state, "active", true, "initial_location", ride.initial);
        if (ride.last != null) {
            json.put("final_location", ride.last);
            json.put("distance_duration", map("distance", String.valueOf(Math.round(ride.distance)),
                    "duration", String.valueOf(Math.round(ride.duration))));
        }
        return json;
    }

    private static Map<String, Object> ok(int code, String message) {
        return map("response", map("code", code, "message", message));
    }

    private static Answer reply(int code, String message) {
        return new Answer(200, ok(code, message));
    }

    private static Map<String, Object> with(Map<String, Object> json, String key, Object value) {
        json.put(key, value);
        return json;
    }

    private static String text(Map<String, Object> body, String key) {
        Object value = body.get(key);
        return value == null ? null : value instanceof Double && (Double) value == Math.rint((Double) value)
                ? String.valueOf(((Double) value).longValue()) : String.valueOf(value);
    }

    private static int number(Map<String, Object> body, String key) {
        String value = text(body, key);
        return value == null ? -1 : Integer.parseInt(value);
    }
}
