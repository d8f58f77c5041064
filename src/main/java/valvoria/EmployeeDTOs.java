package valvoria;

public interface EmployeeDTOs {

    /**
     * What an employee listing is filtered by; read from JSON by constant name.
     */
    enum EmployeeListingFilter {
        FACTORY,
        ROLE,
        DEPARTMENT
    }
}
